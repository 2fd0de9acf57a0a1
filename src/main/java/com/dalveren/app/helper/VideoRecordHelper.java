package com.dalveren.app.helper;

import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.util.Attachable;
import com.dalveren.core.filestorage.FileStorage;

/**
 * The video recording helper of a page: its activity component (CsBActivityComponent,
 * ReactTabComponent) fills these fields when the page injects it.
 */
public class VideoRecordHelper {
    /** Saves a recorded video and tells the page. */
    public VideoRecordPresenter presenter;
    /** The page's file picker / previewer scope. */
    public Attachable attachable;
    public SettingConfigStore settingConfigStore;
    /** Where recorded files are written. */
    public FileStorage fileStorage;
}
