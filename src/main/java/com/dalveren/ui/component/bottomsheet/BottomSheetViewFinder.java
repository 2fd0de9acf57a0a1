/*
 * Passed to an adapter's bindView. It finds views by id, searching the adapter's container before
 * the whole sheet, and keeps each view it finds in a per-instance cache. bindText sets or clears a
 * TextView's text from a string resource.
 */
package com.dalveren.ui.component.bottomsheet;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

@Deprecated
public final class BottomSheetViewFinder {
    @NonNull
    public final View rootView;
    @NonNull
    public final View container;
    @NonNull
    public final DialogFragment fragment;

    public final SparseArray<View> viewCache = new SparseArray<>();

    public BottomSheetViewFinder(@NonNull View rootView, @NonNull FrameLayout container, @NonNull DialogFragment fragment) {
        this.rootView = rootView;
        this.container = container;
        this.fragment = fragment;
    }

    /**
     * 查询子Adapter所持有的view
     * @param id 页面中的view id
     * @return 找到的view，不存在则返回null
     */
    public final <T extends View> T findView(int id) {
        // Only hits are cached, so an id that is never found is searched again on every call. The
        // cast is unchecked, so a wrong T fails with ClassCastException at the caller.
        View view = viewCache.get(id);
        if (view != null) {
            return (T) view;
        }
        view = container.findViewById(id);
        if (view == null) {
            view = rootView.findViewById(id);
        }
        if (view != null) {
            viewCache.put(id, view);
        }
        return (T) view;
    }

    public final void bindText(int id, @StringRes int contentRes) {
        // A resource of 0 clears the text instead of being passed to setText; ids that are missing
        // or not TextViews are ignored.
        if (contentRes != 0) {
            View view = findView(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(contentRes);
            }
        } else {
            View view = findView(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(null);
            }
        }
    }
}
