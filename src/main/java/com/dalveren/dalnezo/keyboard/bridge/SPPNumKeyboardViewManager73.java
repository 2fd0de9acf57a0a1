/*
 * Exposes KeyboardView as the SPPNumKeyboardView component through the 73 view manager types, with
 * ReactProp, ReactModule and ReadableMap still from the standard React Native packages.
 * createViewInstance builds a type 0 keyboard with the confirm key on and a
 * NumKeyboardInputCallback73, and each @ReactProp setter forwards one prop to the view. The weak
 * enabled map, written by confirmKeyEnable and read by confirmKeyText, is the only state the
 * setters share.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.shopee.react.common.MapBuilder;
import com.facebook.shopee.react.uimanager.SimpleViewManager;
import com.facebook.shopee.react.uimanager.ThemedReactContext;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardView;

import java.util.Map;
import java.util.WeakHashMap;

@ReactModule(name = SPPNumKeyboardViewManager73.REACT_CLASS)
public class SPPNumKeyboardViewManager73 extends SimpleViewManager<KeyboardView> {
    public static final String REACT_CLASS = "SPPNumKeyboardView";
    public static final String TAG = "SPPNumKeyboardManager";
    /**
     * Holds each view's last confirmKeyEnable value so setConfirmKeyText can apply it again after
     * setImeOptions.
     */
    private final Map<KeyboardView, Boolean> enabled = new WeakHashMap<>();

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps the onInput event name to the onInput registration name, so a JavaScript onInput
        // prop receives what NumKeyboardInputCallback73 sends.
        return MapBuilder.<String, Object>builder()
            .put("onInput", MapBuilder.of("registrationName", "onInput"))
            .build();
    }

    @ReactProp(name = "confirmKeyEnable")
    public void setConfirmKeyEnable(final KeyboardView view, final boolean enable) {
        view.setConfirmKeyEnable(enable);
        enabled.put(view, enable);
    }

    @ReactProp(name = "confirmKeyText")
    public void setConfirmKeyText(final KeyboardView view, final String text) {
        view.setImeOptions(text);
        // A missing entry yields null, and only an explicit false turns the key off. Example:
        // confirmKeyText applied before any confirmKeyEnable leaves the key enabled, matching the
        // state set in createViewInstance.
        view.setConfirmKeyEnable(!Boolean.FALSE.equals(enabled.get(view)));
    }

    @ReactProp(name = "endKeyText")
    public void setKeyboardNumViewEndKeyText(final KeyboardView view, final String text) {
        // Writes straight to the view's mNumberView field, so that field must be set once the view
        // is built.
        view.mNumberView.setLastKeyText(text);
    }

    @ReactProp(name = "visible")
    public void setVisible(final KeyboardView view, final ReadableMap map) {
        // showAnim chooses animated show or hide; otherwise the visibility is set directly,
        // INVISIBLE rather than GONE, so the hidden keyboard still takes up its layout space.
        boolean showAnim = map.getBoolean("showAnim");
        boolean isVisible = map.getBoolean("isVisible");
        if (isVisible) {
            if (showAnim) {
                view.show();
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (showAnim) {
                view.hide();
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @ReactProp(name = "autoHide")
    public void setAutoHide(final KeyboardView view, final boolean enable) {
        view.setAutoHide(enable);
    }

    @ReactProp(name = "type")
    public void setNumKbdType(final KeyboardView view, final int type) {
        view.setKeyBoardType(type);
    }

    @NonNull
    @Override
    public KeyboardView createViewInstance(@NonNull final ThemedReactContext context) {
        // Starts as type 0 with the confirm key enabled, which matches what setConfirmKeyText
        // applies to a view that has had no confirmKeyEnable.
        KeyboardView keyboardView = new KeyboardView(context, false);
        keyboardView.setKeyBoardType(0);
        keyboardView.setConfirmKeyEnable(true);
        keyboardView.setKeyClickCallBack(new NumKeyboardInputCallback73(context, keyboardView));
        return keyboardView;
    }
}
