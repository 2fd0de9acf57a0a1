package com.dalveren.app.ui.home;

import com.dalveren.app.activity.ActivityComponent;
import com.dalveren.app.helper.ActivityHelper;
import com.dalveren.app.react.modules.base.ReactModuleHost;
import com.dalveren.app.ui.actionbox.actionrequired.RatingPanel;
import com.dalveren.app.ui.actionbox2.ActionBoxView;
import com.dalveren.app.ui.actionbox2.view.NotificationTab;
import com.dalveren.app.ui.actionbox2.view.head.NotificationHeaderView;
import com.dalveren.app.ui.home.chat.ChatTab;
import com.dalveren.app.ui.home.react.ReactTabView;
import com.dalveren.app.ui.webview.WebViewHost;

/**
 * Contract for the home screen host. It combines the activity component, web view host, rating
 * panel, activity helper callback, React module host and React tab listener roles with the
 * injection of each home section's views.
 */
public interface HomeView2 extends ActivityComponent, WebViewHost,
        RatingPanel.RatingPanelComponent, ActivityHelper.Callback,
        ReactModuleHost, ReactTabView.Listener {
    void attachHome(HomeView3 homeView);

    void onHomeCreated();

    void inject(ActionBoxView actionBoxView);

    void inject(NotificationHeaderView notificationHeaderView);

    void inject(ChatTab chatTab);

    void inject(NotificationTab notificationTab);
}
