/*
 * Base video viewer view that stores the video URL and registers itself at construction with the
 * component its context supplies; the viewer, button, toolbar, animation and activity fields are
 * left for subclasses or that component to fill.
 */
package com.dalveren.app.ui.video;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dalveren.app.util.Supplier;

public class VideoViewerLayout extends FrameLayout
{
    public String url;

    public VideoViewerView videoViewer;

    public ImageButton backButton;

    public RelativeLayout toolbar;

    public Animation slideOutAnimation;
    public Animation slideInAnimation;

    public Activity activity;

    public VideoViewerLayout(final Context context, final String url) {
        super(context);
        this.url = url;
        // The context must implement Supplier and return a VideoComponent from get(), otherwise
        // this cast throws ClassCastException.
        VideoComponent videoComponent = (VideoComponent)((Supplier)context).get();
        videoComponent.bindViewerLayout(this);
    }
}
