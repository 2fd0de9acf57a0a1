/*
 * Activity that builds a GalleryBrowserLayout in code from its fields, hides the action bar, and
 * on back returns the layout's image list as an OK result. injectComponent must run before get()
 * is used, and onPageCreated must run before onBackPressed, which reads fragment.
 */
package com.dalveren.app.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.DoneActionBarItem;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.util.Supplier;

import java.util.ArrayList;

public class GalleryActivity2 extends BaseActivity implements Supplier<GalleryComponent> {
    public GalleryComponent component;

    /**
     * These fields are read once, in onPageCreated; primitive values are passed by value, so
     * changing them afterwards does not reach the layout.
     */
    public ArrayList<GalleryData> imageList = new ArrayList<>();
    public int maxCount;
    public GalleryData galleryData;
    public int albumId = 0;
    public long sessionId = -99L;
    public String sourceTag = "";

    public GalleryBrowserLayout fragment;

    @Override
    public final void onPageCreated(Bundle savedInstanceState) {
        fragment = new GalleryBrowserLayout(this, imageList, sessionId, albumId, galleryData, maxCount, sourceTag);
        // The layout is not created by a LayoutInflater, so the framework never calls
        // onFinishInflate and it is invoked here.
        fragment.onFinishInflate();
        setPageView(fragment);
        getActionBarOrNull().setVisibility(View.GONE);
    }

    @Override
    public final void onActionBarConfigured(ActionBar.ActionBarConfig config) {
        config.setType(1);
        config.title = 0;
        config.actions.add(new DoneActionBarItem());
    }

    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("imageList", this.fragment.getImageList());
        // -1 is Activity.RESULT_OK; the list is returned under the key imageList.
        this.setResult(-1, intent);
        super.onBackPressed();
    }

    @Override
    public final void injectComponent(AppUserComponent userComponent) {
        // The component is created and injected here. get() returns null until this has run.
        ActivityModule module = new ActivityModule(this);
        this.component = new GalleryComponent(module, userComponent);
        // Fills this activity's injected fields through GalleryComponent.inject(GalleryActivity2).
        this.component.inject(this);
    }

    @Override
    public final GalleryComponent get() {
        return this.component;
    }
}
