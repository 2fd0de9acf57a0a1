// Stand-in for React Native's com.facebook.react.uimanager.events.EventDispatcher: sends view events on to JavaScript.
package com.facebook.react.uimanager.events;

public interface EventDispatcher {
    void dispatchEvent(Event event);

    void dispatchAllEvents();

    void addListener(EventDispatcherListener listener);

    void removeListener(EventDispatcherListener listener);

    void onCatalystInstanceDestroyed();
}
