package com.dalveren.app.helper;

import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.util.Attachable;
import com.dalveren.core.filestorage.FileStorage;

/**
 * The fields of a web page's helper that WebViewComponent.injectHelper fills: its presenter, the
 * activity's file scope, the setting config store and the file storage.
 */
public class HelperView {
    public HelperPresenter presenter;
    public Attachable fileUtil;
    public SettingConfigStore mConfigStore;
    public FileStorage mFileStorage;
}
