package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.util;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers, from the views a ViewTreeWalker hands it, the image views of a row into executor,
 * which the row's holder keeps to clear their images when it is rebound.
 */
public final class ExecutorCollector {
    public final List<View> executor = new ArrayList<>();

    public void collect(View view) {
        if (view instanceof ImageView) {
            executor.add(view);
        }
    }
}
