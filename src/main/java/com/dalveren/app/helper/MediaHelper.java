package com.dalveren.app.helper;

import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.util.Attachable;
import com.dalveren.core.filestorage.FileStorage;

/**
 * Picks and saves media for a page; the home screen's component (HomeComponent.inject) fills its presenter, network monitor, setting store and file storage.
 */
public class MediaHelper {
    public MediaHelperPresenter presenter;

    public Attachable networkMonitor;

    public SettingConfigStore settingConfigStore;

    public FileStorage fileStorage;
}
