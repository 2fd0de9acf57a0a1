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
public interface HomeScreenComponent extends ActivityComponent, WebViewHost,
        RatingPanel.RatingPanelComponent, ActivityHelper.Callback,
        ReactModuleHost, ReactTabView.Listener {
    void attachHome(BaseHomeView homeView);

    void onHomeCreated();

    void inject(ActionBoxView actionBoxView);

    void inject(NotificationHeaderView notificationHeaderView);

    void inject(ChatTab chatTab);

    void inject(NotificationTab notificationTab);

    void inject(com.dalveren.app.ui.common.TrackingView trackingView);

    void inject(com.dalveren.app.helper.MediaHelper helper);

    // The React modules that the home screen's component serves (its ReactModuleComponent role).
    void inject(com.dalveren.app.react.modules.ui.video.VideoModule module);

    void inject(com.dalveren.app.react.modules.ui.navigator.NavigatorModule module);

    void inject(com.dalveren.app.react.modules.ui.progress.ProgressModule module);

    void inject(com.dalveren.app.react.modules.ui.email.EmailModule module);
}
