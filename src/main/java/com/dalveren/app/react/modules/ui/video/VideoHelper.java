/*
 * Holds the navigator and setting store that the page host's base module injects during
 * construction; this class never assigns either field, so both stay null unless injectVideoHelper
 * does.
 */
package com.dalveren.app.react.modules.ui.video;

import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.app.util.Navigator;

public final class VideoHelper extends ModuleHelper {

  public Navigator navigator;
  public SettingConfigStore settingConfigStore;

  public VideoHelper(ReactPageHost reactPageHost) {
    // Injects the navigator and setting store into this helper
    reactPageHost.getBaseModule().injectVideoHelper(this);
  }
}
