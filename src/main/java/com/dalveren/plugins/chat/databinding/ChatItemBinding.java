/*
 * View binding over a plain View root with an image view and an AppCompat text view, all set once
 * in the constructor.
 */
package com.dalveren.plugins.chat.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ChatItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final AppCompatTextView textView;

    @Override
    @NonNull
    public final View getRoot() {
        // The root is typed as View rather than a layout class, so callers that need layout
        // methods must cast it.
        return this.rootView;
    }

    public ChatItemBinding(@NonNull View rootView, @NonNull ImageView imageView, @NonNull AppCompatTextView textView
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }
}
