// Stand-in for React Native's com.facebook.react.uimanager.events.EventDispatcherImpl: hands each event to its listeners and
// then to the RCTEventEmitter JavaScript module of the context (no frame batching here).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UiThreadUtil;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcherImpl implements EventDispatcher {
    private final ReactApplicationContext mReactContext;
    private final CopyOnWriteArrayList<EventDispatcherListener> mListeners = new CopyOnWriteArrayList<>();

    public EventDispatcherImpl(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    @Override
    public void dispatchEvent(final Event event) {
        for (EventDispatcherListener listener : mListeners) {
            listener.onEventDispatch(event);
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                event.dispatch(mReactContext.getJSModule(RCTEventEmitter.class));
                event.dispose();
            }
        });
    }

    @Override
    public void dispatchAllEvents() {
    }

    @Override
    public void addListener(EventDispatcherListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(EventDispatcherListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onCatalystInstanceDestroyed() {
        mListeners.clear();
    }
}
