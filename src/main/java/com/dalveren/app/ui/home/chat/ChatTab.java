package com.dalveren.app.ui.home.chat;

import android.content.Context;

import com.dalveren.app.ui.actionbox2.view.NotificationTab;
import com.ixtefen.android.uikit.tab.cell.TabCellView;

/**
 * The home screen's notification tab cell (NotificationTabDelegate builds it as ChatTab_): it
 * shows the notification page. A jump into the tab may name a sub-page by index; the notification
 * page is the only one, at index 0.
 */
public class ChatTab extends TabCellView {
    public int selectedIndex;
    public NotificationTab notificationTab;

    public ChatTab(Context context) {
        super(context);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
