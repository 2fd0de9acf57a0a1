/*
 * Inflates the trimmer layout into the trim view and configures the trimmer once that view is
 * found. The constructor registers this view with its own notifier. onFinishInflate inflates
 * video_trimmer_layout once and then notifies, which runs onViewChanged; that looks up the trimmer
 * and calls init. init prepares the output folder, installs TrimVideoCallback and this view as
 * listeners, sets the source URI, and sizes the visible range from the video's length, finishing
 * the activity if reading that length fails.
 */
package com.dalveren.app.ui.video.trim;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.manager.FileManager;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;

import java.io.File;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

public final class VideoTrimViewInflated extends VideoTrimView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
    public boolean inflated = false;

    public VideoTrimViewInflated(final Context context, final String s) {
        super(context, s);
        viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
        // Make this view's notifier current while registering it
        final org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restoring the previous notifier keeps later registrations from reaching this view's
        // helper.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public final org.androidannotations.api.view.OnViewChangedNotifier viewHelper;

    @Override
    public void onFinishInflate() {
        // The flag makes any repeated onFinishInflate call skip a second inflation.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.video_trimmer_layout, this);
            viewHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(final int n) {
        return (T)findViewById(n);
    }

    @Override
    public void onViewChanged(final org.androidannotations.api.view.HasViews hasViews) {
        trimmer = (K4LVideoTrimmer)hasViews.internalFindViewById(R.id.klvtrim);
        init();
    }

    void init() {
        final File file = ShopeeApplication.getInstance().getUserComponent().getFileStorage().getFile(Environment.DIRECTORY_MOVIES + File.separator + FileManager.DIRECTORY_NAME, FileManager.storageScope);
            // The movies subfolder is created if it is missing, so the trimmer's destination
            // directory exists before it is set.
            if (!file.exists()) {
                file.mkdirs();
            }
        final String path = file.getPath();
        // TrimVideoCallback receives the trim result, and this view is registered as the trim
        // listener that the callback later casts back to VideoTrimView.
        this.trimmer.setTrimmer(new TrimVideoCallback(this));
        this.trimmer.setHint("\u2193 " + o0.t(R.string.sp_label_drag_video));
        this.trimmer.setHintColor(o0.j(R.color.primary));
        this.trimmer.setPlayProgressColor(o0.j(R.color.primary));
        this.trimmer.setMaxDuration(1000);
        this.trimmer.setOnTrimVideoListener(this);
        this.trimmer.setDestinationPath(path);
        this.trimmer.setThumbLoader(new VideoThumbLoader(this));
        final Uri uri = android.net.Uri.parse(this.url);
        this.trimmer.setVideoURI(uri);
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(VideoTrimViewInflated.this.getContext(), android.net.Uri.parse(VideoTrimViewInflated.this.url));
            final long long1 = Long.parseLong(retriever.extractMetadata(9));
            // Show at most one minute of the video
            final int n = (int)((long1 < 60000L) ? long1: 60000L);
            this.trimmer.setVisibleDurationAndGenerateBitmaps(n);
        }
        catch (Exception ex) {
            SpLoggerHelper.INSTANCE.logMessage("VideoTrimView init failed. Exception=" + ex);
            final Activity activity = super.activity;
            if (activity != null) {
                activity.setResult(0);
                activity.finish();
            }
        }
        finally {
            // The retriever is released whether or not reading succeeded, and any release error is
            // ignored.
            if (retriever != null) {
                try {
                    retriever.release();
                }
                catch (Exception ignored) {
                }
            }
        }
    }
}
