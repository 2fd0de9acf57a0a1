package com.dalveren.app.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Generated-style subclass of PhotoProxyActivity: copies the intent extras into its fields before
 * the base onCreate runs, and offers an intent builder for the same keys.
 */
public final class PhotoProxyActivity_ extends PhotoProxyActivity {

    /**
     * Each field is overwritten only when its key is present, so an absent key keeps the default.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("useCamera")) {
            this.useCamera = extras_.getBoolean("useCamera");
        }
        if (extras_.containsKey("fromAlbum")) {
            this.fromAlbum = extras_.getBoolean("fromAlbum");
        }
        if (extras_.containsKey("fromInstagram")) {
            this.fromInstagram = extras_.getBoolean("fromInstagram");
        }
        if (extras_.containsKey("showPreview")) {
            this.showPreview = extras_.getBoolean("showPreview");
        }
        if (extras_.containsKey("cameraMode")) {
            this.cameraMode = extras_.getInt("cameraMode");
        }
        if (extras_.containsKey("galleryMode")) {
            this.galleryMode = extras_.getInt("galleryMode");
        }
        if (extras_.containsKey("maxImageCount")) {
            this.maxImageCount = extras_.getInt("maxImageCount");
        }
        if (extras_.containsKey("maxVideoCount")) {
            this.maxVideoCount = extras_.getInt("maxVideoCount");
        }
        if (extras_.containsKey("filterCode")) {
            this.filterCode = extras_.getString("filterCode");
        }
        if (extras_.containsKey("applyCrop")) {
            this.applyCrop = extras_.getBoolean("applyCrop");
        }
        if (extras_.containsKey("cropCamera")) {
            this.cropCamera = extras_.getBoolean("cropCamera");
        }
        if (extras_.containsKey("ratioWidth")) {
            this.ratioWidth = extras_.getInt("ratioWidth");
        }
        if (extras_.containsKey("ratioHeight")) {
            this.ratioHeight = extras_.getInt("ratioHeight");
        }
        if (extras_.containsKey("uri")) {
            this.uri = extras_.getString("uri");
        }
        if (extras_.containsKey("disableTrim")) {
            this.disableTrim = extras_.getBoolean("disableTrim");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectExtras_();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, PhotoProxyActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ useCamera(boolean useCamera) {
            return super.extra("useCamera", useCamera);
        }

        public IntentBuilder_ fromAlbum(boolean fromAlbum) {
            return super.extra("fromAlbum", fromAlbum);
        }

        public IntentBuilder_ fromInstagram(boolean fromInstagram) {
            return super.extra("fromInstagram", fromInstagram);
        }

        public IntentBuilder_ showPreview(boolean showPreview) {
            return super.extra("showPreview", showPreview);
        }

        public IntentBuilder_ cropCamera(boolean cropCamera) {
            return super.extra("cropCamera", cropCamera);
        }

        public IntentBuilder_ maxImageCount(int maxImageCount) {
            return super.extra("maxImageCount", maxImageCount);
        }

        public IntentBuilder_ applyCrop(boolean applyCrop) {
            return super.extra("applyCrop", applyCrop);
        }

        public IntentBuilder_ filterCode(String filterCode) {
            return super.extra("filterCode", filterCode);
        }

        public IntentBuilder_ allowEdit(boolean allowEdit) {
            return super.extra("allowEdit", allowEdit);
        }

        public IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public IntentBuilder_ hintText(String hintText) {
            return super.extra("hintText", hintText);
        }

        public IntentBuilder_ showHintBox(boolean showHintBox) {
            return super.extra("showHintBox", showHintBox);
        }

        public IntentBuilder_ hintBoxRatio(float hintBoxRatio) {
            return super.extra("hintBoxRatio", hintBoxRatio);
        }

        public IntentBuilder_ showRightButton(boolean showRightButton) {
            return super.extra("showRightButton", showRightButton);
        }

        public IntentBuilder_ rightButtonAppRL(String rightButtonAppRL) {
            return super.extra("rightButtonAppRL", rightButtonAppRL);
        }
    }
}
