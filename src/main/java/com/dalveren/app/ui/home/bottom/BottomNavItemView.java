/*
 * Bottom navigation item that shows one BottomTab as an icon, a title and a badge. setData must
 * come first, because setActive later reads the tab that setData stores. setData sets the title,
 * icon size and image, badge style, tag and accessibility description. setActive switches between
 * the selected and normal look, and applyInactiveTint is a separate dimmed white style.
 */
package com.dalveren.app.ui.home.bottom;

import app.text.MessageFormatter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.ui.home.BottomTab;
import com.dalveren.design.badgeview.BadgeView;

public class BottomNavItemView extends BottomNavItemBase {
    public ImageView iconView;
    public TextView titleView;
    public BadgeView badgeView;
    public Guideline guidelineView;
    public BottomTab tabData;

    public BottomNavItemView(@NonNull Context context) {
        super(context);
        this.setClipChildren(false);
    }

    /**
     * Builds the icon's content description from a fixed name for known tabs, or from the tab's
     * key otherwise, lowercased with spaces turned into underscores. For example, FINANCIAL_CYCLE
     * gives tab_bar_button_financecircle and a key of "Pay Later" gives tab_bar_button_pay_later.
     */
    private void setIdentifier(BottomTab tab) {
        String id;
        if (BottomTab.NOTIFICATION.equals(tab)) {
            id = "notification";
        } else if (BottomTab.HOME.equals(tab)) {
            id = "home";
        } else if (BottomTab.HISTORY.equals(tab)) {
            id = "history";
        } else if (BottomTab.SCAN.equals(tab)) {
            id = "scan";
        } else if (BottomTab.ME.equals(tab)) {
            id = "me";
        } else if (BottomTab.FINANCIAL_CYCLE.equals(tab)) {
            id = "FinanceCircle";
        } else if (BottomTab.FOODY.equals(tab)) {
            id = "foody";
        } else {
            id = tab.key;
        }

        String ret;

        // An empty or null id yields an empty description rather than a bare prefix.
        if (TextUtils.isEmpty(id)) {
            ret = "";
        } else {
            ret = MessageFormatter.concat("tab_bar_button_", id.toLowerCase().replace(' ', '_'));
        }

        this.iconView.setContentDescription(ret);
    }

    /**
     * Dims the title and icon to 65% opacity and tints both with the value o0.j returns for white.
     * On API 29 and above the icon uses a SRC_ATOP blend-mode filter; below that it uses a
     * PorterDuff SRC_IN filter.
     */
    public final void applyInactiveTint() {
        this.titleView.setAlpha(0.65F);
        this.titleView.setTextColor(o0.j(R.color.white));
        this.iconView.setAlpha(0.65F);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.iconView.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(o0.j(R.color.white), BlendModeCompat.SRC_ATOP));
        } else {
            this.iconView.setColorFilter(o0.j(R.color.white), PorterDuff.Mode.SRC_IN);
        }

    }

    public BadgeView getBadgeView() {
        return this.badgeView;
    }

    public BottomTab getData() {
        return this.tabData;
    }

    public ImageView getIconView() {
        return this.iconView;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    /**
     * Reads tabData, so setData must run first. The active state shows the selected icon, falling
     * back to ic_spp_product_default, with the primary title colour; the inactive state rebinds
     * the normal tab image and uses black87.
     */
    public void setActive(boolean isActive) {
        if (isActive) {
            BottomTab.BottomTabImageBinder.bindImage(this.iconView, this.tabData.selectedIconRes, this.tabData.selectedIconUrl, R.drawable.ic_spp_product_default, this.tabData.key);
        } else {
            BottomTab.BottomTabImageBinder.bindTab(this.iconView, this.tabData);
        }

        int titleColor = isActive ? R.color.primary : R.color.black87;
        this.titleView.setTextColor(o0.j(titleColor));
        // A titleRes of 0 means there is no string resource, so the plain title text is used
        // instead.
        if (this.tabData.titleRes != 0) {
            this.titleView.setText(this.tabData.titleRes);
        } else {
            this.titleView.setText(this.tabData.titleText);
        }
    }

    public void setData(@NonNull BottomTab tabData) {
        // Stored before anything else because setActive and getData read this field later.
        this.tabData = tabData;
        this.titleView.setSingleLine(true);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        if (tabData.titleRes != 0) {
            this.titleView.setText(tabData.titleRes);
        } else {
            this.titleView.setText(tabData.titleText);
        }

        android.view.ViewGroup.LayoutParams params = this.iconView.getLayoutParams();
        params.height = androidx.appcompat.resources.DnsDataVerify.g(24, this.getContext());
        params.width = androidx.appcompat.resources.DnsDataVerify.g(24, this.getContext());
        this.iconView.setLayoutParams(params);
        // Tabs with a middle image skip the standard image binding here.
        if (!tabData.hasMiddleImage) {
            BottomTab.BottomTabImageBinder.bindTab(this.iconView, tabData);
        }

        this.badgeView.applyDefaultStyle();
        // The tab is also set as the view tag, so the item can be matched to its tab from the view
        // alone.
        this.setTag(tabData);
        this.setIdentifier(tabData);
    }
}
