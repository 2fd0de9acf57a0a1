/*
 * Activity that hosts the image crop screen. The public fields describe the crop, defaulting to a
 * 1:1 ratio that is not fixed, no rounding, and zoom off with a minimum of 1. onPageCreated reads
 * these fields once to build the CropView and shows it as the page. The action bar gets a white
 * title, either the caller's own or a default string. The component created in initPresenter is
 * exposed through get().
 */
package com.dalveren.app.ui.image.crop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.util.Supplier;

public class ImageCropActivity extends BaseActivity implements Supplier {

    public CropComponentImpl presenter;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public boolean fixedAspect = false;
    public String outputPath;
    public boolean roundedCrop = false;
    public float minZoom = 1;
    public boolean enableZoom = false;
    public String subtitle = "";
    public String imagePath;
    public String title;
    /**
     * Set in onPageCreated; stays null before that call.
     */
    public CropView cropView;

    @Override
    public final void onPageCreated(Bundle savedInstance) {
        cropView = new CropView(this, imagePath, aspectRatioX, aspectRatioY, fixedAspect, outputPath, roundedCrop, minZoom, enableZoom, subtitle);
        // The view is built in code, so onFinishInflate is called by hand to finish its setup.
        cropView.onFinishInflate();
        setPageView(cropView);
        // The crop view is drawn in a software layer rather than a hardware one.
        cropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        getActionBarOrNull().setBackgroundColor(o0.j(R.color.secondary_dark));
    }

    @Override
    public final void onActionBarConfigured(ActionBar.ActionBarConfig config) {
        config.setType(1);
        config.style = 0;
        config.menuType = 1;
        config.titleColor = R.color.white;
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default title
        // string.
        if (!TextUtils.isEmpty(title)) {
            config.title = title;
        } else {
            config.title = R.string.sp_label_image_crop;
        }
    }

    @Override
    public final Object get() {
        // Stays null until initPresenter has run.
        return presenter;
    }

    @Override
    public final void initPresenter(AppUserComponent appUserComponent) {
        presenter = new CropComponentImpl(new ActivityModule(this), appUserComponent);
        presenter.injectImageCropActivity(this);
    }

}
