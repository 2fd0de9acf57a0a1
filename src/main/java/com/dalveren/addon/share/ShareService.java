/*
 * Defines a sharing contract where each request takes the calling Activity plus a message and
 * answers through a callback instead of a return value; the panel request reports a
 * ShowSharingPanelResult, the content requests a ShareResult2.
 */
package com.dalveren.addon.share;

import android.app.Activity;

import com.dalveren.addon.share.proto.ShareResult2;
import com.dalveren.addon.share.proto.SharingDataMessage;
import com.dalveren.addon.share.proto.ShowSharingPanelMessage;
import com.dalveren.addon.share.proto.ShowSharingPanelResult;
import com.dalveren.addon.share.proto.SharingMoreDataMessage;

import org.jetbrains.annotations.NotNull;

public interface ShareService {
    /**
     * Status callback used only by shareMedia.
     */
    interface ShareStatusCallback {
        void onStatus(@NotNull ShowSharingPanelResult result);
    }

    interface ShareResultCallback {
        void onResult(@NotNull ShareResult2 result);
    }

    void shareMedia(@NotNull Activity activity, @NotNull ShowSharingPanelMessage message, @NotNull ShareStatusCallback callback);

    void shareContent(@NotNull Activity activity, @NotNull SharingDataMessage message, @NotNull ShareResultCallback callback);

    void shareMoreData(@NotNull Activity activity, @NotNull SharingMoreDataMessage data, @NotNull ShareResultCallback callback);
}
