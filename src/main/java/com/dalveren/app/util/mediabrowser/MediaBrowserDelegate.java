package com.dalveren.app.util.mediabrowser;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.mediabrowser.MediaBrowser;
import com.dalveren.addon.mediabrowser.proto.Media;
import com.dalveren.addon.mediabrowser.proto.MediaBrowserCallback;
import com.dalveren.addon.mediabrowser.proto.MediaBrowserRequest;
import com.dalveren.addon.mediabrowser.proto.MediaBrowserResponse;
import com.dalveren.app.ui.image.ImageBrowserActivity_;
import com.dalveren.app.ui.image.MediaData;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The app's media browser for the React Native and web bridges: opens the image browser screen on
 * the request's images and videos, and tells the caller when the screen is closed.
 */
public final class MediaBrowserDelegate implements MediaBrowser {
    public static final int REQUEST_CODE = 1031;

    private MediaBrowserRequest request;
    private MediaBrowserCallback callback;

    @Override
    public void open(@NotNull Activity activity, @NotNull MediaBrowserRequest request, MediaBrowserCallback callback) {
        this.request = request;
        this.callback = callback;
        // An image shows its imageUrl, a video plays its mediaUrl.
        ArrayList<MediaData> mediaList = new ArrayList<>();
        if (request.getMediaList() != null) {
            for (Media media : request.getMediaList()) {
                mediaList.add(media.isVideo()
                        ? new MediaData("", media.getMediaUrl(), MediaData.TYPE_VIDEO, null)
                        : new MediaData("", media.getImageUrl(), MediaData.TYPE_IMAGE, null));
            }
        }
        Intent intent = new Intent(activity, ImageBrowserActivity_.class);
        intent.putParcelableArrayListExtra("mediaList", mediaList);
        intent.putExtra("currentIndex", request.getCurrentIndex());
        intent.putExtra("isMuted", request.isMuted());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // The browser gives nothing back, so the caller hears the index and mute state it opened with.
        MediaBrowserCallback done = callback;
        callback = null;
        done.onResult(new MediaBrowserResponse(request.getCurrentIndex(), false, null, request.isMuted(), 0, ""));
    }
}
