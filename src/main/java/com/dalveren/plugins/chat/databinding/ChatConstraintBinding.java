/*
 * View binding for a ConstraintLayout root, exposing its text view and divider view as final
 * fields; getRoot returns the layout.
 */
package com.dalveren.plugins.chat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalveren.plugins.chat.utils.RoundedImageView;

public final class ChatConstraintBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final View dividerView;

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the root given to the constructor; because every field is final, a binding keeps
        // the same views for its whole life and cannot be pointed at a new layout.
        return this.rootView;
    }

    public ChatConstraintBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView, @NonNull View dividerView, @NonNull RoundedImageView imageView
    ) {
        this.rootView = rootView;
        this.textView = textView;
        this.dividerView = dividerView;
    }
}
