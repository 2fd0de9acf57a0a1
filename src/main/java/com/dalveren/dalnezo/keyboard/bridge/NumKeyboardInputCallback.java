/*
 * Turns keyboard actions into React Native onInput events for one KeyboardView: each callback
 * builds a map with a single data key and sends it through RCTEventEmitter tagged with the view's
 * id, which SPPNumKeyboardViewManager exports as the onInput direct event.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.dalveren.dalnezo.keyboard.interfaces.KeyboardActionListener;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardView;

public final class NumKeyboardInputCallback implements KeyboardActionListener {
    public final ThemedReactContext context;
    public final KeyboardView keyboardView;

    public NumKeyboardInputCallback(ThemedReactContext context, KeyboardView keyboardView) {
        this.context = context;
        this.keyboardView = keyboardView;
    }

    @Override
    public final void onKeyInput(String text) {
        WritableMap params = Arguments.createMap();
        params.putString("data", text);
        // The view id is read when the event is sent, so the event goes to the id React has
        // assigned to the view at that moment.
        context.getJSModule(RCTEventEmitter.class)
            .receiveEvent(keyboardView.getId(), "onInput", params);
    }

    @Override
    public final void onDelete() {
        WritableMap params = Arguments.createMap();
        // Delete and confirm reuse the same onInput event with the fixed strings back and done, so
        // JavaScript tells them apart from typed keys only by the data value.
        params.putString("data","back");
        context.getJSModule(RCTEventEmitter.class)
            .receiveEvent(keyboardView.getId(), "onInput", params);
    }

    @Override
    public final void onConfirm() {
        WritableMap params = Arguments.createMap();
        params.putString("data", "done");
        context.getJSModule(RCTEventEmitter.class)
            .receiveEvent(keyboardView.getId(), "onInput", params);
    }
}
