package com.dalveren.app.react.modules.ui.video;

import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.util.Navigator;

/**
 * The React video module of the home screen: the home screen's component (HomeComponent.inject) fills its navigator and setting store.
 */
public class VideoModule {
    public Navigator navigator;

    public SettingConfigStore settingConfigStore;
}
