/*
 * A LinearLayoutManager with predictive item animations turned off and with vertical scrolling
 * guarded. Any exception from the base scroll is logged at debug level and reported as no scroll.
 */
package com.dalveren.app.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.appkit.logging.AppLogger;

public class NPALinearLayoutManager extends LinearLayoutManager {

    public NPALinearLayoutManager(Context context) {
        super(context);
    }

    public NPALinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        // Returning false means RecyclerView skips the pre-layout pass that predictive item
        // animations need.
        return false;
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            AppLogger.d(e);
            // Returning 0 reports that no distance was consumed, so the list stays where it was.
            return 0;
        }
    }
}
