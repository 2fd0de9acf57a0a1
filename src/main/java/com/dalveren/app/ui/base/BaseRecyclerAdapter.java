/*
 * Base RecyclerView adapter whose hasFooter returns false, with an interface for supplying a
 * header view.
 */
package com.dalveren.app.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public final boolean hasFooter() {
    return false;
  }

  public interface ViewProvider {
    View getHeaderView();
  }
}
