/*
 * A final class with no members, so it carries no state or behaviour.
 */
package com.dalveren.react.sdkv2.bridge.modules.app.application;

public final class ApplicationModule2 {
}
