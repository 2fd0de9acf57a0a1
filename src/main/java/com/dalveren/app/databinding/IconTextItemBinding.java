/*
 * Holds an IconImageView_ icon and a TextView title under a root of any View type. The constructor
 * stores them as given, and getRoot returns that root.
 */
package com.dalveren.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalveren.app.ui.common.IconImageView_;

public final class IconTextItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final IconImageView_ icon;
    @NonNull
    public final TextView title;

    public IconTextItemBinding(@NonNull View rootView, @NonNull IconImageView_ icon, @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
