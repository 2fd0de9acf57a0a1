/*
 * Base trim view that stores the video URL and registers itself with the context's component when
 * it is constructed. The subclass also makes it the trimmer's trim listener, and its trimmer,
 * activity and loading fields are filled in later.
 */
package com.dalveren.app.ui.video.trim;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.dalveren.app.ui.video.VideoComponent;
import com.dalveren.app.upload.data.UploadVideo;
import com.dalveren.app.util.Supplier;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

public class VideoTrimView extends FrameLayout implements life.knowledge4.videotrimmer.interfaces.c
{
    public String url;

    public K4LVideoTrimmer trimmer;

    public UploadVideo uploadVideo;

    public Activity activity;

    public LoadingController loadingView;

    /**
     * The context must be a Supplier whose get() returns a VideoComponent, since the view hands
     * itself to that component's bindTrimView during construction.
     */
    public VideoTrimView(final Context context, final String url) {
        super(context);
        this.url = url;
        ((VideoComponent)((Supplier)context).get()).bindTrimView(this);
    }
}
