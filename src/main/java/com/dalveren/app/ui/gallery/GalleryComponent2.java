/*
 * Declares the injection entry points for gallery views. GalleryBrowser's constructor gets this
 * component from its context and calls injectBrowser on itself.
 */
package com.dalveren.app.ui.gallery;

import com.dalveren.app.activity.ActivityComponent;
import com.dalveren.app.ui.gallery.video.VideoGalleryView;

public interface GalleryComponent2 extends ActivityComponent {
    void injectVideo(VideoGalleryView view);
    void injectGalleryView(GalleryTabView view);
    void injectGalleryViewBase(GalleryViewBase view);
    void injectBrowser(GalleryBrowser view);
}
