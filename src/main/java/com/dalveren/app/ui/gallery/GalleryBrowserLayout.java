/*
 * Builds the browser's views from a layout. On the first onFinishInflate it inflates
 * image_browser_layout and fires the notifier. onViewChanged then looks up the views, wires the
 * back and done buttons, attaches the presenter and installs the pager adapter. The done button
 * returns the shown image directly when its path passes the check. Any other path starting with
 * "/" gets an error toast. Remaining paths go through SaveImagesTask to be cached first. Album id
 * -99 reuses the list already given; any other id asks the interactor to load.
 */
package com.dalveren.app.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.beeasy.toppay.R;
import com.dalveren.app.manager.ToastManager;
import com.dalveren.app.util.ListUtil;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

public final class GalleryBrowserLayout extends GalleryBrowser implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    public boolean injected = false;

    public final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public GalleryBrowserLayout(final Context context, final ArrayList images, final long albumId, final int multiple, final GalleryData currentItem, final int selectedCount, final String filter) {
        super(context, images, albumId, multiple, currentItem, selectedCount, filter);

        // viewHelper is made the current notifier only while this registers, so the listener lands
        // on it. The previous notifier is then restored so other views are not affected.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        final Resources resources_ = context.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        resources_.getDimensionPixelSize(R.dimen.dp16);
        resources_.getDimensionPixelSize(R.dimen.dp8);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!injected) {
            injected = true;
            inflate(getContext(), R.layout.image_browser_layout, this);
            viewHelper.notifyViewChanged(this);
        }
        // super.onFinishInflate runs on every call, whether or not inflation happened.
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(final HasViews hasViews) {
        browserView = hasViews.internalFindViewById(R.id.browser);
        doneButton = hasViews.internalFindViewById(R.id.done_button);

        final View v1 = hasViews.internalFindViewById(R.id.back_button);
        if (v1 != null) {
            v1.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    // Delegates to the activity, so this button acts like the system back action.
                    activity.onBackPressed();
                }
            });
        }

        if (doneButton != null) {
            doneButton.setOnClickListener(new OnClickListener() {
                public void onClick(final View v) {
                    // An empty or null list is caught here, before it is indexed by the pager's
                    // selected index.
                    if (ListUtil.isNullOrEmpty(imageList)) {
                        ToastManager.INSTANCE.getClass();
                        ToastManager.showToast(R.string.sp_unable_to_load_image);
                    } else {
                        final String imagePath = imageList.get(browserView.getSelectedIndex()).path;
                        if (androidx.recyclerview.widget.q.k(imagePath)) {
                            final Intent data = new Intent();
                            // The shown entry is enabled so that getImageList includes it in the
                            // result.
                            imageList.get(browserView.getSelectedIndex()).enabled = true;
                            data.putParcelableArrayListExtra("imageList", getImageList());
                            data.putExtra("submit", true);
                            data.putExtra("index", browserView.getSelectedIndex());
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.finish();
                        } else if (imagePath.startsWith("/")) {
                            ToastManager.INSTANCE.getClass();
                            ToastManager.showToast(R.string.sp_unable_to_load_image);
                        } else {
                            (new SaveImagesTask()).execute(new String[] {imagePath});
                        }
                    }
                }
            });
        }
        attacher.attach(presenter);
        presenter.update(this);
        // -16777216 is opaque black as an ARGB int.
        browserView.setBackgroundColor(-16777216);
        browserView.setAdapter(new GalleryPagerAdapter());
        // 0 and 8 are View.VISIBLE and View.GONE. The done button appears only in mode 1, the mode
        // where the page label is hidden.
        final int visibility = (mode == 1 ? 0 : 8);
        doneButton.setVisibility(visibility);
        presenter.selectedAlbumId = albumId;
        // With album id -99 no load is started. The pager reloads the existing list and reselects
        // the current item if it is still present.
        if (albumId == -99L) {
            final AlbumPresenter presenter = GalleryBrowserLayout.this.presenter;
            final GalleryBrowser browser = presenter.value;
            browser.browserView.reload();
            if (browser.currentItem != null && browser.imageList.indexOf(browser.currentItem) != -1) {
                browser.browserView.setSelectedIndex(browser.imageList.indexOf(browser.currentItem));
                return;
            }
        } else {
            // For other album ids the interactor loads the data and the pager is filled
            // afterwards.
            presenter.interactor.load();
        }
    }

    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        return (T) this.findViewById(id);
    }
}
