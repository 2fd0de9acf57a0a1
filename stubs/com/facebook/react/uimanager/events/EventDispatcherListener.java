// Stand-in for React Native's com.facebook.react.uimanager.events.EventDispatcherListener: told of each event dispatched.
package com.facebook.react.uimanager.events;

public interface EventDispatcherListener {
    void onEventDispatch(Event event);
}
