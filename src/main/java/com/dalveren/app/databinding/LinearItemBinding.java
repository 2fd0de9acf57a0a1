/*
 * Wraps a layout whose only bound view is its LinearLayout root, which getRoot returns, so there
 * are no child views to look up.
 */
package com.dalveren.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    public LinearItemBinding(@NonNull LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
