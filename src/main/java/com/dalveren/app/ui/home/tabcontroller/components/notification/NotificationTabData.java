/*
 * TabData whose key and type are fixed to "notification" and BottomTab.NOTIFICATION, with no
 * constructor arguments.
 */
package com.dalveren.app.ui.home.tabcontroller.components.notification;

import com.dalveren.app.ui.home.BottomTab;
import com.dalveren.app.ui.home.tabcontroller.components.TabData;

public final class NotificationTabData extends TabData {

    public NotificationTabData() {
        super("notification", BottomTab.NOTIFICATION);
    }
}
