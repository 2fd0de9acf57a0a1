/*
 * Supplies the pages of an image browser. loadData points items at the browser's image list and
 * getCount reports its size. createImageView loads each item's path into a zoomable TouchImageView
 * with a long-press listener, and instantiateView builds the overlay with a counter label and a
 * selection check box. Every method casts this adapter to GalleryPagerAdapter and each item to
 * GalleryData, so only subclasses of that kind with GalleryData items work. loadData must run
 * before createImageView, which reads items without a null check.
 */
package com.ixtefen.android.uikit.image.browser;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.ixtefen.android.uikit.image.browser.GImageBrowserView.ImageBrowserCallbacks;
import com.ixtefen.android.uikit.image.touch.TouchImageView;
import com.dalveren.app.ui.gallery.GalleryBrowser;
import com.dalveren.app.ui.gallery.GalleryBrowser.GalleryPagerAdapter;
import com.dalveren.app.ui.gallery.GalleryData;
import com.dalveren.app.ui.gallery.ItemCheckListener;
import com.dalveren.app.util.ScreenHelper;
import com.dalveren.app.util.ImageActionListener;
import com.dalveren.app.util.ImageLoadHelper;
import com.dalveren.app.util.LongClickDialogListener;

import java.util.List;

public abstract class ImageBrowserAdapter<T> implements ImageBrowserCallbacks {

  public List<T> items;

  @Override
  public final View instantiateView(int position, Context context) {
    // Out-of-range positions get no overlay and return null.
    if (position >= 0 && position < items.size()) {
      T item = items.get(position);
      GalleryPagerAdapter adapter = (GalleryPagerAdapter) this;
      GalleryData data = (GalleryData) item;
      View overlayView = (FrameLayout) View.inflate(context, R.layout.gallery_browser_overlay_layout, null);
      CheckBox checkBox = overlayView.findViewById(com.facebook.R.id.checkbox);
      TextView labelView = overlayView.findViewById(R.id.label_view);
      // Mode 1 hides both the label and the check box
      if (adapter.getBrowser().mode != 1) {
        labelView.setVisibility(View.VISIBLE);
        adapter.showCounter(labelView);
      } else {
        labelView.setVisibility(View.GONE);
      }
      // In other modes the box takes the item's enabled flag before the listener is attached, so
      // setting that starting state never reaches ItemCheckListener.
      if (adapter.getBrowser().mode == 1) {
        checkBox.setVisibility(View.GONE);
      } else {
        checkBox.setVisibility(View.VISIBLE);
        boolean selected = data.enabled;
        checkBox.setChecked(selected);
        checkBox.setOnCheckedChangeListener(new ItemCheckListener(adapter, selected, checkBox, labelView, data));
      }
      return overlayView;
    } else {
      return null;
    }
  }

  /**
   * Casts contentView to TouchImageView, so it must be a view made by createImageView; any other
   * view type throws ClassCastException.
   */
  @Override
  public final void resetView(View contentView, View overlayView, int position) {
    ((TouchImageView) contentView).reset();
  }

  @Override
  public final View createImageView(int position, Context context) {
    TouchImageView imageView = new TouchImageView(context);
    T item = items.get(position);
    GalleryPagerAdapter adapter = (GalleryPagerAdapter) this;
    GalleryData data = (GalleryData) item;
    ImageLoadHelper.load(adapter.getBrowser().getContext(), imageView, data.path, false);
    ImageView actualImageView = imageView.getActualImageView();
    Context viewContext = adapter.getBrowser().getContext();
    CharSequence[] menuItems = GalleryBrowser.savedMessages;
    int configValue = ScreenHelper.value;
    ImageActionListener actionListener = new ImageActionListener(actualImageView);
    // The long-press listener goes on the inner image view, not on the TouchImageView wrapper, and
    // is built with the browser's context and GalleryBrowser.savedMessages as its menu items.
    actualImageView.setOnLongClickListener(new LongClickDialogListener(viewContext, menuItems, actionListener));
    return imageView;
  }

  @Override
  public final int getCount() {
    // Returns 0 before loadData has run, while items is still null.
    return items == null ? 0 : items.size();
  }

  @Override
  public final void loadData() {
    // Shares the browser's list by reference, so later changes to imageList show up here.
    items = (List<T>) (List<?>) ((GalleryPagerAdapter) this).getBrowser().imageList;
  }
}
