/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixbevo.basesdk.network;

public final class SdkModeSwitchMap {
}
