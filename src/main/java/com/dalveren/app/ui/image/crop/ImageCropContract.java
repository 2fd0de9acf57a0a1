/*
 * Component contract through which a crop view is passed to setCropResult.
 */
package com.dalveren.app.ui.image.crop;

import com.dalveren.app.activity.ActivityComponent;

public interface ImageCropContract extends ActivityComponent {

    void setCropResult(ImageCropView view);
}
