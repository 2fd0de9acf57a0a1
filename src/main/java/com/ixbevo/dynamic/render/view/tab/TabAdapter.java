/*
 * Contract for tab views: canHandle checks a YogaHostLayout, createTabView makes a view for a tab
 * index, and bindTab binds the layout at an index.
 */
package com.ixbevo.dynamic.render.view.tab;

import android.view.View;

import com.ixbevo.dynamic.render.view.YogaHostLayout;

import org.jetbrains.annotations.NotNull;

public interface TabAdapter {
  boolean canHandle(@NotNull YogaHostLayout viewGroup);
  View createTabView(int tabIndex);
  void bindTab(@NotNull YogaHostLayout viewGroup, int index);
}
