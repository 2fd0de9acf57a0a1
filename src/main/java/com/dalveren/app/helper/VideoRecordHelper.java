package com.dalveren.app.helper;

import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.util.Attachable;
import com.dalveren.core.filestorage.FileStorage;

/**
 * A page's video-record helper, filled by its activity component (injectVideoRecordHelper): its
 * presenter, the page scope it attaches to, the settings and the file storage videos are kept in.
 */
public class VideoRecordHelper {
    public VideoRecordPresenter presenter;
    public Attachable attachable;
    public SettingConfigStore settingConfigStore;
    public FileStorage fileStorage;
}
