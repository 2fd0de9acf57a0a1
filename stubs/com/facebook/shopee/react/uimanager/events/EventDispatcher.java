// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.uimanager.events.EventDispatcher: sends view events on to JavaScript.
package com.facebook.shopee.react.uimanager.events;

import com.facebook.react.uimanager.events.*;

public interface EventDispatcher {
    void dispatchEvent(Event event);

    void dispatchAllEvents();

    void addListener(EventDispatcherListener listener);

    void removeListener(EventDispatcherListener listener);

    void onCatalystInstanceDestroyed();
}
