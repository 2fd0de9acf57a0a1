/*
 * Wraps an item view as a library ParentViewHolder, adding no behavior.
 */
package com.dalveren.app.ui.base;

import android.view.View;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

public final class HeaderViewHolder extends ParentViewHolder {

  public HeaderViewHolder(View itemView) {
    super(itemView);
  }
}
