package com.dalveren.app.ui.home.chat;

import android.content.Context;
import android.view.ViewGroup;

import com.dalveren.app.ui.actionbox2.view.NotificationTab;
import com.dalveren.app.ui.home.HomeScreenComponent;
import com.dalveren.app.util.HasComponent;

/**
 * ChatTab as built in code: onFinishInflate, which its builder calls by hand, injects the tab
 * through the host's home component and adds the notification page, once.
 */
public final class ChatTab_ extends ChatTab {
    public boolean inflated = false;

    public ChatTab_(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            ((HomeScreenComponent) ((HasComponent) getContext()).get()).inject(this);
            notificationTab = new NotificationTab(getContext());
            addView(notificationTab, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            notificationTab.onFinishInflate();
        }
        super.onFinishInflate();
    }
}
