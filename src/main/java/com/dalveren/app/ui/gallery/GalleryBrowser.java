/*
 * A full-screen pager over gallery images where the user confirms one image; a remote image is
 * first cached to a file. The constructor injects fields through the hosting context and drops
 * hidden entries. setImageList rebuilds the list from item infos, keeps earlier enabled entries
 * enabled, and reselects the current item. SaveImagesTask downloads each path off the main thread
 * into a hashed cache file. It then hands the enabled list and the shown index to the activity as
 * its result and finishes it.
 */
package com.dalveren.app.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.uikit.image.browser.GImageBrowserView;
import com.ixtefen.android.uikit.image.browser.ImageBrowserAdapter;
import com.ixtefen.android.uikit.image.loading.ImageLoadTask;
import com.ixtefen.android.uikit.image.touch.TouchImageView;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.data.viewmodel.GalleryItemInfo;
import com.dalveren.app.helper.DigestHelper;
import com.dalveren.app.manager.ImageFileManager;
import com.dalveren.app.manager.FileManager;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.GalleryFilters;
import com.dalveren.app.util.ImageLoaderManager;
import com.dalveren.app.util.Supplier;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.core.imageloader.target.ImageTarget;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GalleryBrowser extends FrameLayout {

    /**
     * Built once at class load from a string resource.
     */
    public static CharSequence[] savedMessages = {
            o0.t(R.string.sp_saved_to_photo)
    };

    public GImageBrowserView browserView;
    public ArrayList<GalleryData> imageList;
    /**
     * Kept across recreation by onSaveInstanceState and onRestoreInstanceState.
     */
    public int selectedCount = 0;
    public ImageButton doneButton;
    public GalleryData currentItem;
    /**
     * setImageList passes whether each item fails this filter, according to
     * GalleryFilters.isAccepted, into GalleryData.fromItemInfo.
     */
    public final String filter;

    @Inject
    public AlbumPresenter presenter;

    @Inject
    public Attachable attacher;

    @Inject
    public LoadingController loadingDialog;

    public final long albumId;
    /**
     * Compared against 1. In mode 1 the page label is hidden, and GalleryBrowserLayout shows the
     * done button. Otherwise the label shows selectedCount over this value.
     */
    public final int mode;

    /**
     * Receives the result, and is finished, once an image is confirmed.
     */
    public Activity activity;

    public GalleryBrowser(Context context, ArrayList<GalleryData> images, long albumId, int multiple,
                          GalleryData currentItem, int selectedCount, String filter) {
        // The context must implement Supplier and its get() must return a GalleryComponent2;
        // otherwise this cast throws. Injection runs before any injected field is used.
        super(context);
        ((GalleryComponent2) ((Supplier) context).get()).injectBrowser(this);
        this.imageList = GalleryFilters.removeHidden(images);
        this.mode = multiple;
        this.albumId = albumId;
        this.currentItem = currentItem;
        this.selectedCount = selectedCount;
        this.filter = filter;
    }

    /**
     * Builds a new list on each call containing only the enabled entries; this is what goes into
     * the result intent.
     */
    public ArrayList<GalleryData> getImageList() {
        ArrayList<GalleryData> list = new ArrayList<>();
        for (GalleryData gd : imageList) {
            if (gd.enabled)
                list.add(gd);
        }
        return list;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only the Bundle written by onSaveInstanceState is unwrapped. Any other state goes to
        // super unchanged.
        if (state instanceof Bundle) {
            Bundle b = (Bundle) state;

            selectedCount = b.getInt("selectedCount");
            // The superclass must get back its own saved state, not the wrapper Bundle.
            state = b.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        Bundle b = new Bundle();
        b.putParcelable("superState", superState);
        b.putInt("selectedCount", this.selectedCount);

        return b;
    }

    public void setImageList(List<GalleryItemInfo> list) {

        ArrayList<GalleryData> dataList = new ArrayList<>();

        for (GalleryItemInfo item : list) {
            // The flag becomes true if any enabled entry already has this path. The loop does not
            // stop at the first match.
            boolean flag = false;
            // Find if item is already selected
            for (GalleryData gd : imageList) {
                if (gd.path.equals(item.getPath()) && gd.enabled) {
                    flag = true;
                }
            }
            dataList.add(GalleryData.fromItemInfo(item, flag, !GalleryFilters.isAccepted(item, filter)));
        }
        // Hidden items are removed after building, so positions can differ from those in the input
        // list.
        imageList = GalleryFilters.removeHidden(dataList);
        browserView.reload();

        // indexOf relies on GalleryData.equals. If the current item is no longer present, the
        // pager keeps whatever index reload left.
        if (currentItem != null && imageList.indexOf(currentItem) != -1) {
            browserView.setSelectedIndex(imageList.indexOf(currentItem));
        }
    }

    public final class GalleryPagerAdapter extends ImageBrowserAdapter<GalleryData> {
        /** The browser this adapter pages for (the check listeners count selections on it). */
        public final GalleryBrowser browser = GalleryBrowser.this;

        @Override
        public void onBindPage(View container, View itemView, int position) {
            GalleryBrowser browser = GalleryBrowser.this;

            TextView labelView = itemView.findViewById(R.id.label_view);

            // Example: with mode 5 and selectedCount 2, the label reads "(2/5)".
            if (browser.mode != 1) {
                labelView.setVisibility(View.VISIBLE);
                this.showCounter(labelView);
            } else {
                labelView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRecyclePage(View container, View itemView, int position) {
            TouchImageView imageView = (TouchImageView) container;

            // The image view's tag holds its pending load. Cancelling it keeps a recycled page
            // from receiving the old image.
            ImageLoadTask loadingTarget = (ImageLoadTask) imageView.getActualImageView().getTag();
            if (loadingTarget != null) {
                loadingTarget.cancel();
            }
            imageView.setImageBitmap(null);
            ImageTarget taget = (ImageTarget) container.getTag();
            if (taget != null) {
                ImageLoaderManager.getLoader().with(getContext()).intoTarget(taget);
            }
            container.setTag("");
        }

        /** The browser this adapter pages through, for ImageBrowserAdapter's shared code. */
        public GalleryBrowser getBrowser() {
            return GalleryBrowser.this;
        }

        public void showCounter(TextView labelView) {
            labelView.setText("(" + selectedCount + "/" + mode + ")");
        }
    }

    public final class SaveImagesTask extends AsyncTask<String, Void, List<String>> {

        @Override
        public final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        public final List<String> doInBackground(String... params) {

            List<String> resultPaths = new ArrayList<>();
            for (String path : params) {
                // The cache file name comes from a hash of the source path, so the same source
                // always maps to the same cache file.
                String hashedPath = DigestHelper.hashString(path);
                String cachePath = FileManager.getInstance().getCachePath(hashedPath);

                // When the check passes for cachePath, that path is used as is and no image is
                // loaded.
                if (androidx.recyclerview.widget.q.k(cachePath)) {
                    resultPaths.add(cachePath);
                    continue;
                }

                try {
                    ImageRequestBuilder request = ImageLoaderManager.getLoader()
                            .with(getContext()).asBitmap();
                    request.setSource(path);
                    // get() blocks until the load ends; that is acceptable here because
                    // doInBackground runs off the main thread.
                    Bitmap bitmap = (Bitmap) request.get();

                    FileOutputStream out = null;
                    try {
                        // Compressed at quality 100 before being written to the cache file.
                        byte[] imageBytes = ImageFileManager.getInstance()
                                .compress(bitmap, 100);
                        out = new FileOutputStream(new File(cachePath));
                        out.write(imageBytes);
                        resultPaths.add(cachePath);
                    } catch (Exception e1) {
                        AppLogger.d(e1);
                    } finally {
                        // The stream is closed in finally even when compress or write threw. A
                        // close failure is only logged.
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                AppLogger.d(e);
                            }
                        }
                    }

                } catch (Exception e) {
                    AppLogger.d(e);
                }
            }

            return resultPaths;
        }

        @Override
        public final void onPostExecute(List<String> paths) {

            // The dialog is hidden before the empty check so it does not stay up. With no paths,
            // no result is set and the activity stays open.
            loadingDialog.hide();
            Intent data = new Intent();
            if (paths.isEmpty()) {
                return;
            }
            // Marks the shown entry enabled and points it at the first cached path before the
            // result is built.
            int shown = browserView.getSelectedIndex();
            // Only the first cached path is used. The done button starts this task with a single
            // path.
            imageList.get(shown).enabled = true;
            imageList.get(shown).path = paths.get(0);
            data.putParcelableArrayListExtra("imageList", getImageList());
            data.putExtra("submit", true);
            data.putExtra("index", browserView.getSelectedIndex());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
