package com.dalveren.sz.bizcommon.rn.viewpage2;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages are meant to fill the pager; a page attached with another size is reported in the log
 * (React sizes the pages itself, so it is not rejected).
 */
public final class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    private static final String TAG = "ViewPager2";

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT
                || layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT)) {
            Log.w(TAG, "page does not fill the pager (match_parent expected): " + view);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
    }
}
