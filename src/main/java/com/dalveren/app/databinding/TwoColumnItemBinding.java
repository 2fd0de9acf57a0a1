package com.dalveren.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixbevo.dynamic.render.view.DUTextView;

/**
 * Binding with a left and a right container, each paired with a DUTextView value, plus a footer,
 * under a ConstraintLayout root.
 */
public final class TwoColumnItemBinding implements ViewBinding {
    @NonNull
    public final TextView footerText;
    @NonNull
    public final LinearLayout leftContainer;
    @NonNull
    public final DUTextView leftValue;
    @NonNull
    public final LinearLayout rightContainer;
    @NonNull
    public final DUTextView rightValue;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Both containers come before both values. Left and right share types, so swapping them
     * compiles but mirrors the columns.
     */
    public TwoColumnItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout leftContainer, @NonNull LinearLayout rightContainer, @NonNull DUTextView leftValue, @NonNull DUTextView rightValue, @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        this.footerText = footerText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
