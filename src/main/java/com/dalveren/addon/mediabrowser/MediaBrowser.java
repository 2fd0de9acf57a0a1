/*
 * Opens a media browser from an Activity for a request and reports through a callback, while
 * onActivityResult receives the Activity's request code, result code and data.
 */
package com.dalveren.addon.mediabrowser;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.mediabrowser.proto.MediaBrowserCallback;
import com.dalveren.addon.mediabrowser.proto.MediaBrowserRequest;

import org.jetbrains.annotations.NotNull;

public interface MediaBrowser {
    void open(@NotNull Activity activity, @NotNull MediaBrowserRequest request, MediaBrowserCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
