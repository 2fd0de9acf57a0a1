/*
 * Subclass of GalleryActivity that copies launch extras into its fields, notifies view listeners
 * after each setContentView, and turns results from the activities it starts into its own result.
 * injectExtras runs before super.onCreate and after each setIntent. It maps "mode" to mediaType,
 * "maxImageCount" to maxSelect, "maxVideoCount" to minSelect, "filter" to initialFolder and
 * "isAllowPreview" to showCamera. onActivityResult passes request 10092 on to pickerCallback, and
 * returns request 4 to the caller only when it succeeded.
 */
package com.dalveren.app.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

public final class GalleryActivity_ extends GalleryActivity implements HasViews {
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * A key that is absent leaves its field as it was.
     */
    public final void injectExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mode")) {
                this.mediaType = extras_.getInt("mode");
            }

            if (extras_.containsKey("maxImageCount")) {
                this.maxSelect = extras_.getInt("maxImageCount");
            }

            if (extras_.containsKey("maxVideoCount")) {
                this.minSelect = extras_.getInt("maxVideoCount");
            }

            if (extras_.containsKey("filter")) {
                this.initialFolder = extras_.getString("filter");
            }

            if (extras_.containsKey("isAllowPreview")) {
                // The extra must have been stored as a Boolean, otherwise this cast throws
                // ClassCastException.
                this.showCamera = (Boolean) extras_.getSerializable("isAllowPreview");
            }

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        this.injectExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        this.injectExtras();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Request code 10092 is the code that GalleryListView and GalleryViewBase use when they open
     * GalleryBrowserActivity_.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 4) {
            if (requestCode == 10092) {

                // A missing result Intent or extras bundle becomes an empty Bundle, so imageList
                // reads as null and submit reads as false.
                Bundle e = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();

                ArrayList imageList = e.getParcelableArrayList("imageList");
                boolean submit = e.getBoolean("submit");
                // The browser's result is stored as a PendingResult on pickerCallback and then
                // applied straight away.
                pickerCallback.pendingResult = new GalleryTabView.PendingResult(imageList, submit);
                pickerCallback.applyPendingResult();
            }
        } else if (resultCode == -1) {
            // The add_product_* extras are renamed to imageList, videoList and trimVideoData, and
            // trimDone is set to true, before this activity returns RESULT_OK and finishes.
            ArrayList imageList1 = data.getStringArrayListExtra("add_product_image_uri_list");
            ArrayList videoList = data.getStringArrayListExtra("add_product_video_uri_list");
            String trimVideoData = data.getStringExtra("add_product_trim_video_data");
            Intent intent = new Intent();
            intent.putStringArrayListExtra("imageList", imageList1);
            intent.putStringArrayListExtra("videoList", videoList);
            intent.putExtra("trimVideoData", trimVideoData);
            intent.putExtra("trimDone", true);
            this.setResult(-1, intent);
            this.finish();
        }

    }
}
