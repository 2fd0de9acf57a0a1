/*
 * Notification tab built on LazyTabComponent, whose cell is a ChatTab_ made in createLazyCell.
 * Selecting the tab installs a fresh action bar config, sets a notifications title, refreshes the
 * action bar and applies the current theme, in that order.
 */
package com.dalveren.app.ui.home.tabcontroller.components.notification;

import com.ixtefen.android.uikit.tab.cell.TabCellView;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.base.PageView;
import com.dalveren.app.ui.home.chat.ChatTab_;
import com.dalveren.app.ui.home.tabcontroller.components.lazy.LazyTabComponent;
import com.dalveren.app.util.theme.ThemeManager;

import org.jetbrains.annotations.NotNull;

public final class NotificationTabDelegate extends LazyTabComponent<NotificationTabData> {

    public NotificationTabDelegate(@NotNull BaseActivity p, @NotNull NotificationTabData notificationTabData) {
        super(p, notificationTabData);
    }

    @Override
    @NotNull
    public final TabCellView createLazyCell() {
        final BaseActivity p = this.host;
        ChatTab_ chatTab_ = new ChatTab_(p);
        // onFinishInflate is run right after construction so the view's setup happens before the
        // lazy cell is returned.
        chatTab_.onFinishInflate();
        return chatTab_;
    }

    @Override
    public final void onSelected() {
        PageView pageView = this.host.actionBarHolder;
        if (pageView != null) {
            // The config has type 0 and an empty title; the visible title is written to the action
            // bar separately below, after this config is applied.
            ActionBar.ActionBarConfig config = new ActionBar.ActionBarConfig();
            config.type = 0;
            config.title = "";
            pageView.setActionBarCallback(config);
        }
        if (pageView != null) {
            ActionBar actionBar = pageView.getActionBar();
            if (actionBar != null) {
                // The title text is read from the sp_notifications string resource.
                actionBar.setTitle(o0.t(com.beeasy.toppay.R.string.sp_notifications));
            }
        }
        if (pageView != null) {
            ActionBar actionBar2 = pageView.getActionBar();
            if (actionBar2 != null) {
                actionBar2.refresh();
            }
        }
        // This call runs even when the host has no action bar holder, so ThemeManager then
        // receives a null page view.
        ThemeManager.getInstance().applyTheme(this.host, pageView);
    }
}
