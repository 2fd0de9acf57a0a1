package com.ixtefen.rnrecyclerview.library.util;

import android.view.View;

import java.util.ArrayList;

/**
 * The views a ChildViewCollector found, in the order it walked them.
 */
public final class ChildViewBuffer {
    public final ArrayList<View> views = new ArrayList<>();
}
