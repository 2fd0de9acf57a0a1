/*
 * Component contract through which an ImageBrowserView is attached.
 */
package com.dalveren.app.ui.image;

import com.dalveren.app.activity.ActivityComponent;

public interface ImageBrowserContract extends ActivityComponent {

    void attachBrowserView(ImageBrowserView view);
}
