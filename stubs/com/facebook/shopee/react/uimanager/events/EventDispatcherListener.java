// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.uimanager.events.EventDispatcherListener: told of each event dispatched.
package com.facebook.shopee.react.uimanager.events;

import com.facebook.react.uimanager.events.*;

public interface EventDispatcherListener {
    void onEventDispatch(Event event);
}
