/*
 * Stores the new tab index in the owning tab view's mode field on each tab change and logs that
 * index. Scroll state changes are ignored.
 */
package com.dalveren.app.ui.gallery;

import com.ixtefen.android.uikit.tab.TabView;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class GalleryTabListener implements TabView.TabChangeListener {

    public final GalleryTabView owner;

    public GalleryTabListener(GalleryTabView owner) {
        this.owner = owner;
    }

    @Override
    public void onTabChanged(int oldIndex, int newIndex) {
        Logger2.e("GalleryTabView", "onTabChanged, newIndex: " + newIndex);
        owner.mode = newIndex;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
