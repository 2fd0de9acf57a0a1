/*
 * Builds a list row by inflating a layout into this ConstraintLayout and keeping its icon, title,
 * subtitle, description, arrow and divider child views in public fields. The two-argument
 * constructor reads styled attributes once to set each part's first content and visibility, and
 * hides the icon, subtitle and description when no value is given. The setters change those parts
 * later. The icon, subtitle and description setters also make their view visible, so a part hidden
 * at inflation reappears once a value is set. Icon and arrow drawables pass through
 * Logger2.checkDrawableSize before they are applied.
 */
package com.dalveren.ui.component.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beeasy.toppay.R;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class ListItemView extends androidx.constraintlayout.widget.ConstraintLayout {
    /**
     * The child views are looked up once in the constructor and stay null if the inflated layout
     * lacks the id; the null checks in the setters cover that case.
     */
    public ImageView iconView;
    public TextView titleView;
    public TextView subTitleView;
    public TextView descriptionView;
    public ImageView arrowView;
    public View dividerView;

    public ListItemView(@NonNull Context context) {
        // Delegates with null attributes, so every attribute read below falls back to its default.
        this(context, null);
    }

    public ListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflating with attachToRoot true makes the layout's views children of this view, and the
        // returned view is this view itself, so the lookups below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.p_layout_list_item, this, true);
        iconView = view.findViewById(R.id.iv_icon);
        arrowView = view.findViewById(R.id.iv_arrow);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_subTitle);
        descriptionView = view.findViewById(R.id.tv_description);
        dividerView = view.findViewById(R.id.item_divider);

        // The indices passed to the getters below are positions in this styleable array, so they
        // must stay in step with the order in which it is declared.
        TypedArray attributes = context.obtainStyledAttributes(attrs, androidx.appcompat.c.Y);
        // A missing drawable hides the icon with GONE, so it takes no space, instead of leaving an
        // empty image.
        Drawable iconSrc = attributes.getDrawable(1);
        if (iconSrc == null) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            setItemIcon(iconSrc);
        }

        // The title is set even when the attribute is null, and it is never hidden.
        titleView.setText(attributes.getString(3));

        String subTitle = attributes.getString(2);
        if (subTitle == null) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
        }

        String description = attributes.getString(0);
        if (description == null) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        }

        // When the attributes are absent, the arrow defaults to hidden and the divider to shown.
        setArrowIconVis(attributes.getBoolean(4, false));
        setDividerVisible(attributes.getBoolean(5, true));
        // Recycling hands the TypedArray back for reuse, so it must come after the last read.
        attributes.recycle();
    }

    public ImageView getIconImageView() {
        return iconView;
    }

    public void setItemTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Shows the icon even if the constructor hid it, then passes the drawable and the target view
     * to Logger2.checkDrawableSize.
     */
    public void setItemIcon(Drawable icon) {
        if (iconView != null) {
            iconView.setVisibility(VISIBLE);
            // The drawable is only set directly when the hook did not take it over
            if (!Logger2.checkDrawableSize(icon, iconView)) {
                iconView.setImageDrawable(icon);
            }
        }
    }

    public void setItemSubTitle(final String subTitle) {
        if (subTitleView != null) {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    /**
     * Parses subTitle as HTML. API 24 and later use the overload with legacy mode because the
     * one-argument form is deprecated there, and older devices keep the one-argument form.
     */
    public void setHtmlSubTitle(final String subTitle) {
        if (subTitleView != null) {
            subTitleView.setVisibility(VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                subTitleView.setText(Html.fromHtml(subTitle, Html.FROM_HTML_MODE_LEGACY));
            } else {
                subTitleView.setText(Html.fromHtml(subTitle));
            }
        }
    }

    public void setItemDesc(String desc) {
        if (descriptionView != null) {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(desc);
        }
    }

    /**
     * Changes only the colour. It neither shows the description nor sets its text.
     */
    public void setItemDescColor(int color) {
        if (descriptionView != null) {
            descriptionView.setTextColor(color);
        }
    }

    /**
     * GONE removes the arrow from the layout, so the row's constraints close up around it.
     */
    public void setArrowIconVis(boolean visible) {
        if (arrowView != null) {
            arrowView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Unlike setItemIcon, this leaves the arrow's visibility alone, so an arrow hidden by
     * setArrowIconVis stays hidden after a new drawable is set.
     */
    public void setArrowIcon(final Drawable drawable) {
        if (arrowView != null) {
            if (!Logger2.checkDrawableSize(drawable, arrowView)) {
                arrowView.setImageDrawable(drawable);
            }
        }
    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }
}
