/*
 * Click listener that closes the fragment held by the given finder; it uses
 * dismissAllowingStateLoss, so it works even after the host's state has been saved.
 */
package com.dalveren.ui.component.bottomsheet.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.ui.component.bottomsheet.BottomSheetViewFinder;

/**
 * 点击后会dismiss dialog的点击事件
 */
public final class DismissClickListener implements View.OnClickListener {
    @NonNull
    public final BottomSheetViewFinder finder;

    public DismissClickListener(@NonNull BottomSheetViewFinder viewFinder) {
        finder = viewFinder;
    }

    @Override
    public void onClick(View v) {
        finder.fragment.dismissAllowingStateLoss();
    }
}
