/*
 * Builds a top bar from an inflated layout holding a navigation icon, a title and a menu text, and
 * sets them up from a styled attribute array read once in the constructor. Public setters later
 * change the icon, title, colors, listeners and the menu's enabled state. Most setters do nothing
 * when their view field is null, and the fields are public, so outside code can read or replace
 * them.
 */
package com.dalveren.ui.component.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.sz.picuploadsdk.DrawableHelper;
import com.dalveren.ui.component.utils.ThemeAttrUtils;

/**
 * 顶部栏
 */
public final class TopBarView extends ConstraintLayout {

    /**
     * Views found in the inflated layout; they are public and non-final, so any caller can
     * reassign them.
     */
    public ImageView navigationIcon;
    public TextView titleView;
    public TextView menuTextView;
    public TopBarView(@NonNull Context context) {
        super(context, null, 0);
        o0.l(getContext(), 12.0F);
        // The layout is attached to this view, so the returned view is this bar itself and the
        // lookups below search its children.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.p_layout_topbar, this, true);
        navigationIcon = contentView.findViewById(R.id.iv_nav);
        titleView = contentView.findViewById(R.id.tv_title);
        menuTextView = contentView.findViewById(R.id.tv_menu);
        LinearLayout menuContainer = contentView.findViewById(R.id.ll_menu_container);
        // The array is read by position: 0 hides the icon, 1 is the menu text, 2 the icon
        // drawable, 3 the title and 4 the title color.
        TypedArray array = context.obtainStyledAttributes(null, androidx.appcompat.c.c0);
        Drawable iconDrawable = array.getDrawable(2);

        // With no drawable at index 2 the default back icon is shown; otherwise DrawableHelper
        // gets the first try and setImageDrawable is used only when it reports false.
        if (iconDrawable == null) {
            navigationIcon.setImageResource(R.drawable.p_ic_g_back_primary_24);
        } else if (!DrawableHelper.tryApplyDrawable(iconDrawable, navigationIcon)) {
            navigationIcon.setImageDrawable(iconDrawable);
        }

        // A missing title string gives null, which leaves the title empty.
        titleView.setText(array.getString(3));

        // Defaults to false, so the icon stays visible unless the flag is set.
        boolean isHiddenNavigationIcon = array.getBoolean(0, false);
        if (isHiddenNavigationIcon && navigationIcon != null) {
            navigationIcon.setVisibility(View.GONE);
        }
        String menuText = array.getString(1);
        // The menu text is made visible only when a string is given; with null it keeps the
        // visibility from the layout.
        if (menuText != null) {
            menuTextView.setVisibility(View.VISIBLE);
            menuTextView.setText(menuText);
        }
        // Black is used when index 4 holds no color.
        int titleColor = array.getColor(4, Color.BLACK);
        setTitleColor(titleColor);
        // Recycled after the last read, so the array must not be touched after this point.
        array.recycle();
    }

    /**
     * Same DrawableHelper-first rule as the constructor, so a drawable the helper accepts is never
     * set directly.
     */
    public void setNavigationDrawable(Drawable drawable) {
        if (navigationIcon != null) {
            if (!DrawableHelper.tryApplyDrawable(drawable, navigationIcon)) {
                navigationIcon.setImageDrawable(drawable);
            }
        }

    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        if (navigationIcon != null) {
            navigationIcon.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setMenuTextColor(int color) {
        menuTextView.setTextColor(color);
    }

    public void setMenuTextOnclickListener(OnClickListener listener) {
        if (menuTextView != null) {
            menuTextView.setOnClickListener(listener);
        }
    }

    /**
     * Enabling paints the text with the theme's primary color from ThemeAttrUtils; disabling uses
     * a fixed color resource, so a color set earlier with setMenuTextColor is overwritten either
     * way.
     */
    public void setMenuTextEnable(boolean enable) {
        if (menuTextView != null) {
            menuTextView.setEnabled(enable);
            if (enable) {
                menuTextView.setTextColor(ThemeAttrUtils.getPrimaryColor(getContext()));
            } else {
                menuTextView.setTextColor(getResources().getColor(R.color.p_base_color_42EE4D2D));
            }
        }
    }
}
