/*
 * Holds the views of a layout rooted at a LinearLayout: a button, a title, an AppCompat
 * description and a footer text. This class has no inflate or bind, so callers build it from views
 * they have already found, and getRoot hands back the LinearLayout.
 */
package com.dalveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ButtonTextBinding implements ViewBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final AppCompatTextView descriptionText;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView titleText;

    /**
     * Every argument must be non-null. The constructor only stores them and does no lookup or
     * check.
     */
    public ButtonTextBinding(@NonNull LinearLayout rootLayout, @NonNull Button actionButton, @NonNull TextView titleText, @NonNull AppCompatTextView descriptionText, @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.footerText = footerText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
