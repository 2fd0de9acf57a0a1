/*
 * Uses the screen addon package as it stands, with no added behaviour.
 */
package com.dalveren.app.react.modules.rn73;

import com.dalveren.addon.screen.DeviceScreenPackageV2;

public final class ScreenModule extends DeviceScreenPackageV2 {}
