package com.dalveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding rooted at a ScrollView. The constructor takes title, subtitle, value, icon and
 * footer in that order, which differs from the field order.
 */
public final class ScrollDetailBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;

    public ScrollDetailBinding(@NonNull ScrollView rootView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText, @NonNull ImageView iconImage, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.iconImage = iconImage;
        this.footerText = footerText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
