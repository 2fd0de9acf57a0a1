package com.dalveren.core.dynamicdelivery.globalsplitinstall;

import android.app.PendingIntent;

import java.util.List;

/** The state of one split-install session, independent of the install library behind it. */
public interface SplitSessionInfo {
    int getSessionId();

    int getStatus();

    int getErrorCode();

    long getBytesDownloaded();

    long getTotalBytesToDownload();

    List<String> getModuleNames();

    /** The intent that asks the user to confirm the download, when the session waits for it. */
    PendingIntent getResolutionIntent();
}
