package com.dalveren.app.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The gallery's image browser screen as the gallery views open it (request code 10092): it reads
 * their extras into GalleryActivity2's fields before the page is built, and notifies the view
 * injector after every content change.
 */
public final class GalleryBrowserActivity_ extends GalleryActivity2 implements HasViews {
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    /** Each field is assigned only when its key is present, so absent keys keep the defaults. */
    public final void loadIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("imageList")) {
            ArrayList<GalleryData> list = extras.getParcelableArrayList("imageList");
            if (list != null) {
                this.imageList = list;
            }
        }
        if (extras.containsKey("currentAlbumId")) {
            this.sessionId = extras.getLong("currentAlbumId");
        }
        // GalleryActivity2 hands albumId on as the browser's mode and maxCount as its selected count.
        if (extras.containsKey("maxCount")) {
            this.albumId = extras.getInt("maxCount");
        }
        if (extras.containsKey("imageCount")) {
            this.maxCount = extras.getInt("imageCount");
        }
        if (extras.containsKey("selectedImage")) {
            this.galleryData = extras.getParcelable("selectedImage");
        }
        if (extras.containsKey("filterCode")) {
            this.sourceTag = extras.getString("filterCode");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        loadIntentExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int resId) {
        return this.findViewById(resId);
    }
}
