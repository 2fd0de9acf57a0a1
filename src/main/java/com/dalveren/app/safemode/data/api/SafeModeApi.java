/*
 * Declares no fields or methods, so it holds no state or behaviour.
 */
package com.dalveren.app.safemode.data.api;

public final class SafeModeApi {
}
