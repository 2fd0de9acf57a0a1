/*
 * Presenter bound to ImageCropView; its initView and refreshView hooks are both empty.
 */
package com.dalveren.app.ui.image.crop;

import com.dalveren.app.ui.base.BasePresenter;

public final class ImageCropBasePresenter extends BasePresenter<ImageCropView> {

    @Override
    public final void initView() {

    }

    @Override
    public final void refreshView() {

    }
}
