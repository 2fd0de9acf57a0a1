package com.dalveren.app.ui.actionbox2.view.head;

import android.app.Activity;
import android.content.Context;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Navigator;

/**
 * The notification tab's head: the action box head (folder rows) with the navigator, event bus and activity that the home screen's component (HomeComponent.inject) fills.
 */
public class NotificationHeaderView extends ActionBoxHeadView {
    public Navigator navigator;

    public EventBusUtil uiEventBus;

    public Activity activity;

    public NotificationHeaderView(Context context) {
        super(context);
    }
}
