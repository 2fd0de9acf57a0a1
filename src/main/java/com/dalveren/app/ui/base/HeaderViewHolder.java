package com.dalveren.app.ui.base;

import android.view.View;

import com.bignerdranch.expandablerecyclerview.c;

/**
 * Adds no behaviour and passes the row view straight to the base holder.
 */
public final class HeaderViewHolder extends c {

  public HeaderViewHolder(View itemView) {
    super(itemView);
  }
}
