/*
 * An empty final class with no fields or methods.
 */
package com.dalveren.app.smartlink.data;

public final class SmartLinkDataPlaceholder {
}
