/*
 * Wraps a ConstraintLayout row holding one title TextView. The constructor stores both views as
 * given, getRoot returns the ConstraintLayout, and there is no inflate or bind here.
 */
package com.dalveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;

    public TextItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
