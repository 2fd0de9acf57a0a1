/*
 * Supplies pages to GImageBrowserView, with subclasses deciding how media are loaded and bound.
 * loadData fills mediaList from loadMediaList, and each position becomes a VideoViewerView_ or a
 * TouchImageView, depending on MediaData.isVideo. Selecting a page plays an unfinished video or
 * resets an image. Unselecting a video sets state 10, and recycling frees the player or cancels
 * the pending image load. The page callbacks index mediaList without a null check, so loadData has
 * to run before any of them.
 */
package com.dalveren.app.ui.image;

import android.content.Context;
import android.view.View;

import com.ixtefen.android.uikit.image.browser.GImageBrowserView;
import com.ixtefen.android.uikit.image.loading.ImageLoadTask;
import com.ixtefen.android.uikit.image.touch.TouchImageView;
import com.ixtefen.videolib.player.PlayerView;
import com.google.android.exoplayer2.ExoPlayer;
import com.dalveren.app.ui.video.VideoViewerView;
import com.dalveren.app.ui.video.VideoViewerView_;

import java.util.List;

public abstract class ImageBrowserAdapter implements GImageBrowserView.ImageBrowserCallbacks {
    public List<MediaData> mediaList;

    public abstract void loadImage(TouchImageView view, String url);

    public abstract void bindVideo(VideoViewerView_ videoView, MediaData videoData);

    public abstract void onMediaLoaded();

    public abstract List<MediaData> loadMediaList();

    @Override
    public final void loadData() {
        mediaList = loadMediaList();
    }

    @Override
    public final int getCount() {
        // Gives 0 before loadData runs or when loadMediaList returned null.
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public void onPageSelected(View view, View bottomView, int position) {
        if (mediaList.get(position).isVideo()) {
            // The cast relies on createItemView having built a video view for this same position.
            VideoViewerView videoViewerView = (VideoViewerView) view;
            // A finished video is not restarted: at position 5000 of a 5000 duration, play is
            // skipped.
            if (videoViewerView.getCurrentPosition() < videoViewerView.getDuration()) {
                videoViewerView.play();
            }
        } else {
            ((TouchImageView) view).reset();
        }
    }

    @Override
    public void onPageUnselected(View view, View bottomView, int position) {
        if (mediaList.get(position).isVideo()) {
            VideoViewerView videoViewerView = (VideoViewerView) view;
            videoViewerView.setState(10);
        }
    }

    @Override
    public void onPageRecycled(View view, View bottomView, int position) {
        if (mediaList.get(position).isVideo()) {
            VideoViewerView videoViewerView = (VideoViewerView) view;
            PlayerView playerView = videoViewerView.playerView;
            ExoPlayer player = playerView.player;
            if (player != null) {
                player.release();
                playerView.player = null;
            }
            videoViewerView.released = true;
            videoViewerView.setState(9);
        } else {
            TouchImageView photoView = (TouchImageView) view;
            // The image load task is kept in the tag of the inner image view; cancelling it stops
            // a late result from filling a recycled page.
            ImageLoadTask requestBuilder = (ImageLoadTask) photoView.getActualImageView().getTag();
            if (requestBuilder != null) {
                requestBuilder.cancel();
            }
            // Clearing the bitmap drops this page's reference to the loaded image.
            photoView.setImageBitmap(null);
        }
    }

    @Override

    public final View createItemView(int imageId, Context context) {
        // imageId is used directly as the index into mediaList.
        MediaData mediaData = mediaList.get(imageId);
        if (mediaData.isVideo()) {
            VideoViewerView_ videoViewerView = new VideoViewerView_(context);
            videoViewerView.onFinishInflate();
            bindVideo(videoViewerView, mediaData);
            return videoViewerView;
        } else {
            TouchImageView photoView = new TouchImageView(context);
            loadImage(photoView, mediaData.getPath());
            return photoView;
        }
    }

    @Override

    public final View preloadItem(int position, Context context) {
        // Out-of-range positions such as -1 or mediaList.size() return null without calling
        // onMediaLoaded.
        if (position < 0 || position >= mediaList.size()) {
            return null;
        }

        MediaData mediaData = mediaList.get(position);
        // Every in-range position triggers onMediaLoaded, but the method always returns null.
        onMediaLoaded();

        return null;
    }
}
