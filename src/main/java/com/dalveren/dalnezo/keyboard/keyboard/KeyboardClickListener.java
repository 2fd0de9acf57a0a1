/*
 * Debounced click handler for the confirm key. Repeated clicks on the same view id within 500 ms
 * are ignored. A click that passes calls onConfirm on the keyboard's keyListener, but only when
 * the confirm key exists and is enabled.
 */
package com.dalveren.dalnezo.keyboard.keyboard;

import android.view.View;

import com.dalveren.dalnezo.keyboard.interfaces.DebouncedClickListener;

import java.util.HashMap;

/**
 * 确认键点击防抖监听
 */
public final class KeyboardClickListener implements DebouncedClickListener {

    private static final long DEBOUNCE_TIME = 500L;
    public final BaseKeyboardView keyboardView;

    public KeyboardClickListener(BaseKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public final void onClick(View view) {
        boolean isRepeatStatus = false;
        BaseKeyboardView keyboardView = this.keyboardView;
        int id = view.getId();
        long curTime = System.currentTimeMillis();
        // The map is shared by every DebouncedClickListener and is keyed by the boxed view id.
        HashMap lastClickTimes = DebouncedClickListener.lastClickTimes;
        if (lastClickTimes.containsKey(id) && DEBOUNCE_TIME > curTime - ((Long) lastClickTimes.get(id))) {
            // 距上次点击不足DEBOUNCE_TIME，记录时间但不触发确认
            isRepeatStatus = true;
        }
        // The time is stored even for suppressed clicks, so with taps every 300 ms only the first
        // fires: 1000 fires, 1300 and 1600 are ignored, 2200 fires again.
        lastClickTimes.put(id, curTime);
        if (!isRepeatStatus && keyboardView.keyListener != null) {
            View confirmKey = keyboardView.confirmKeyView;
            if (confirmKey != null && confirmKey.isEnabled()) {
                keyboardView.keyListener.onConfirm();
            }
        }
    }
}
