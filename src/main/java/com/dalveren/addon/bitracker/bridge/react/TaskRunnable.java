package com.dalveren.addon.bitracker.bridge.react;

import android.util.Log;

import com.dalveren.app.network.http.data.ActionGetFolderPreview;
import com.dalveren.app.network.http.data.BaseResponseV4;
import com.dalveren.app.network.http.data.ResponseActionGetFolderPreview;
import com.dalveren.app.network.processors.action.ActionProcessor;

/**
 * The app's switch runnable that the shrinker placed in this package: kind picks the work. Kind 3
 * (FolderPreviewCallback) hands a folder preview response to its processor.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 3:
                ((ActionProcessor) first).processFolderPreview((ActionGetFolderPreview) second,
                        (BaseResponseV4<ResponseActionGetFolderPreview>) third);
                return;
            default:
                // guess: no other kind is posted in this tree, so any other kind only logs.
                Log.i("bitracker.TaskRunnable", "no work for kind " + kind);
        }
    }
}
