/*
 * View binding holding a FrameLayout root and a LinearLayout container, both fixed at
 * construction; getRoot returns the FrameLayout.
 */
package com.dalveren.plugins.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChatFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final LinearLayout container;

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    public ChatFrameBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container
    ) {
        this.rootView = rootView;
        this.container = container;
    }
}
