package com.dalveren.app.helper;

import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.util.Attachable;
import com.dalveren.core.filestorage.FileStorage;

/**
 * A page's attachment helper, filled by its activity component (injectHelper): its handler, the
 * page scope it attaches to, the settings and the file storage attachments are kept in.
 */
public class AttachmentHelper {
    public AttachmentHandler attachmentHandler;
    public Attachable attachable;
    public SettingConfigStore settingConfigStore;
    public FileStorage fileStorage;
}
