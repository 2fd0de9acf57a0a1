package com.dalveren.app.ui.image.crop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The generated crop screen that intents start: reads the intent extras into ImageCropActivity's
 * fields before onCreate and notifies view listeners after every setContentView.
 */
public final class ImageCropActivity_ extends ImageCropActivity implements HasViews {
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public final void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("uri")) {
                this.imagePath = extras_.getString("uri");
            }
            if (extras_.containsKey("aspectWidth")) {
                this.aspectRatioX = extras_.getInt("aspectWidth");
            }
            if (extras_.containsKey("aspectHeight")) {
                this.aspectRatioY = extras_.getInt("aspectHeight");
            }
            if (extras_.containsKey("fixedAspect")) {
                this.fixedAspect = extras_.getBoolean("fixedAspect");
            }
            if (extras_.containsKey("outputPath")) {
                this.outputPath = extras_.getString("outputPath");
            }
            if (extras_.containsKey("roundedCrop")) {
                this.roundedCrop = extras_.getBoolean("roundedCrop");
            }
            if (extras_.containsKey("minZoom")) {
                this.minZoom = extras_.getFloat("minZoom");
            }
            if (extras_.containsKey("enableZoom")) {
                this.enableZoom = extras_.getBoolean("enableZoom");
            }
            if (extras_.containsKey("subtitle")) {
                this.subtitle = extras_.getString("subtitle");
            }
            if (extras_.containsKey("title")) {
                this.title = extras_.getString("title");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        // Extras are read before super.onCreate so that onPageCreated builds the crop view from them.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
