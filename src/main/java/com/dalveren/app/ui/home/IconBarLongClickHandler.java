/*
 * Event bus handler for icon-bar long clicks; its onEvent ignores each event.
 */
package com.dalveren.app.ui.home;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;

public final class IconBarLongClickHandler implements EventBusHandler {
    @Override
    public void onEvent(BusEvent busEvent) {

    }
}
