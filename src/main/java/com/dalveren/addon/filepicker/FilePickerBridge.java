package com.dalveren.addon.filepicker;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.filepicker.proto.FilePickerCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FilePickerBridge {
    void pickFiles(
            @NotNull Activity activity,
            @NotNull List<String> fileTypes,
            boolean allowMultipleSelection,
            @NotNull FilePickerCallback callback
    );

    /**
     * Passes an activity result on to the file picker.
     * @param activity The activity that received the result
     * @param requestCode The requestcode specified when the activity was started
     * @param resultCode The resultcode
     * @param data the data
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
