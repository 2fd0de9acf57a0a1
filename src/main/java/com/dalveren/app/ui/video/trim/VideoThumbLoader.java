package com.dalveren.app.ui.video.trim;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import life.knowledge4.videotrimmer.interfaces.ThumbLoader;

/**
 * The trim screen's frame source: the video frame nearest a time, scaled to fit the strip.
 */
public final class VideoThumbLoader implements ThumbLoader {
    public final VideoTrimView trimView;

    public VideoThumbLoader(VideoTrimView trimView) {
        this.trimView = trimView;
    }

    @Override
    public Bitmap loadThumb(Uri uri, long timeMs, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(trimView.getContext(), uri);
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return null;
            }
            float scale = Math.min((float) width / frame.getWidth(), (float) height / frame.getHeight());
            if (scale >= 1f) {
                return frame;
            }
            return Bitmap.createScaledBitmap(frame, Math.max((int) (frame.getWidth() * scale), 1),
                    Math.max((int) (frame.getHeight() * scale), 1), true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}
