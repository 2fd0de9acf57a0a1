/*
 * An empty final class with no fields or methods.
 */
package com.dalveren.app.smartlink.remote;

public final class SmartLinkRemotePlaceholder {
}
