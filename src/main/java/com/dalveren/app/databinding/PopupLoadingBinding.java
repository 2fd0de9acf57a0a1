/*
 * Inflates popup_loading with no parent and wraps its FrameLayout root together with the dots
 * loading view and the web popup view found inside it. With no container, the root gets no layout
 * params from one.
 */
package com.dalveren.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

import com.dalveren.webpopup.WebPopupView;
import com.ixbevo.basesdk.loading.SppDotsLoading;

public final class PopupLoadingBinding implements ViewBinding {
    @NonNull
    public final SppDotsLoading loadingView;
    @NonNull
    public final WebPopupView popupView;
    @NonNull
    public final FrameLayout rootLayout;

    public PopupLoadingBinding(@NonNull FrameLayout rootLayout, @NonNull SppDotsLoading loadingView, @NonNull WebPopupView popupView) {
        this.rootLayout = rootLayout;
        this.loadingView = loadingView;
        this.popupView = popupView;
    }

    /** Inflates popup_loading (the web popup screen's layout) and binds its views. */
    @NonNull
    public static PopupLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null root and attachToRoot false, inflate returns the inflated root itself. The
        // cast means a root other than a FrameLayout throws ClassCastException.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.popup_loading, null, false);
        // findViewById's generic return type lets each result go straight to the SppDotsLoading
        // and WebPopupView parameters.
        return new PopupLoadingBinding(root, root.findViewById(R.id.loading_view), root.findViewById(R.id.popup_view));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
