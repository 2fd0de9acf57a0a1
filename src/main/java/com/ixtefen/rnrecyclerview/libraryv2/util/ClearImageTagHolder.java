/*
 * Collects views whose tag equals "clear-image"; TaggedViewFinder's recursive walk fills the list.
 */
package com.ixtefen.rnrecyclerview.libraryv2.util;

import android.view.View;

import java.util.ArrayList;

public final class ClearImageTagHolder implements TaggedViewFinder.TagHolder {

    public final Object tag = "clear-image";

    public final ArrayList<View> views = new ArrayList<>();

    public ClearImageTagHolder() {
    }
  }
