/*
 * Final subclass of DeviceScreenPackage that declares no members of its own.
 */
package com.dalveren.addon.screen.impl;

import com.dalveren.addon.screen.DeviceScreenPackage;

public final class ScreenImpl extends DeviceScreenPackage {
}
