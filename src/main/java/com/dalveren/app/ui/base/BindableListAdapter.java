/*
 * ListView adapter that shows the items list, binding each item into a row view that implements
 * Binder2. Rows are created when no view is recycled, then every row, new or reused, receives
 * getItem(position) through bind. Callers change items directly and must tell the list to refresh.
 */
package com.dalveren.app.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalveren.app.ui.gallery.GalleryAlbumItemView;

import java.util.ArrayList;
import java.util.List;

public abstract class BindableListAdapter<T> extends BaseAdapter {
  public List<T> items = new ArrayList<>();

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    Binder2 itemView;

    // New rows are always GalleryAlbumItemView, whatever T is, and onFinishInflate is called by
    // hand because the view is built in code rather than inflated.
    if (convertView == null) {
      Context mContext = parent.getContext();

      GalleryAlbumItemView albumItemView = new GalleryAlbumItemView(mContext);
      itemView = albumItemView;

      albumItemView.onFinishInflate();
    } else {
      // Recycled views are cast to Binder2, so only rows this adapter created should come back
      // here.
      itemView = (Binder2) convertView;
    }

    itemView.bind(getItem(position));

    return (View) itemView;
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final T getItem(int position) {
    return items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // The position serves as the id, so ids change when items move.
    return position;
  }
}
