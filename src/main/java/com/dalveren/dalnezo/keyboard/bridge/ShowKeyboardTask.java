/*
 * Builds and shows one numeric keyboard for the input with React tag tag, running on the UI thread
 * after SPPNumKeyboardModule.show has parsed the config. It resolves the input, stops the system
 * soft keyboard from opening on focus, creates a KeyboardNumView and wires three listeners that
 * reach the module through this task's module and tag. It then registers the view in kbdViewMap,
 * hides any open system keyboard, docks the view with showKbd and reports through callback.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import text.LogHelper;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.views.textinput.ReactEditText;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.dalnezo.keyboard.keyboard.BaseKeyboardView;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardNumView;
import com.dalveren.dalnezo.util.ResultCallback;

import java.lang.ref.WeakReference;

public final class ShowKeyboardTask implements Runnable {
    public final SPPNumKeyboardModule module;
    public final int tag;
    public final ResultCallback callback;
    /**
     * Custom confirm-key text; when it is empty, returnKeyType sets the IME options instead.
     */
    public final String doneButton;
    public final int returnKeyType;
    public final int keyboardType;
    /**
     * When true the keyboard appears without the slide-up, because showKbd receives !inPopup as
     * isManualOpen.
     */
    public final boolean inPopup;

    @Override
    public final void run() {
        // 主线程执行时记录方法耗时
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/dalnezo/keyboard/bridge/SPPNumKeyboardModule$1",
                    "runnable");
        }

        // Null when the view for this tag cannot be resolved; reported like a missing activity.
        ReactEditText editText = module.getEditById(tag);
        if (editText != null) {
            // Turned off so that focusing the field does not also bring up the system keyboard
            // under this one.
            editText.setShowSoftInputOnFocus(false);
        }

        // 若对应Activity已不存在或正在finish则不再显示键盘
        Activity activity = module.getReactApplicationContext().getCurrentActivity();
        // This exit reports failure and closes the Tracer span if one was opened.
        if (editText == null || activity == null || activity.isFinishing()) {
            LogHelper.logError("SPPNumKeyboardModule", "keyboard show, but edit text is null, or activity is null or finishing");
            callback.onResult(DataResponse.failure(new KeyboardCompleteResult(false)));
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/dalnezo/keyboard/bridge/SPPNumKeyboardModule$1",
                        "runnable");
            }
            return;
        }

        KeyboardNumView keyboardView;
        if (!TextUtils.isEmpty(doneButton)) {
            keyboardView = new KeyboardNumView(doneButton, activity);
            keyboardView.setConfirmKey(doneButton);
        } else {
            keyboardView = new KeyboardNumView(activity, null);
            keyboardView.setImeOptions(returnKeyType);
        }
        keyboardView.bindInputView(editText);
        keyboardView.setRecommendedLabelClickListener(new RecommendedLabelClickHandler(this, editText));
        NumKeyboardHelper.configureBottomKey(keyboardView, keyboardType);
        keyboardView.setAutoHide(false);
        keyboardView.setOnClickListener(new NoOpClickListener());
        // Replaces any earlier view for this tag, so updateConfig reaches the newest keyboard; the
        // weak reference lets a dropped view be collected.
        module.kbdViewMap.put(tag, new WeakReference<BaseKeyboardView>(keyboardView));

        keyboardView.setKeyClickCallBack(new KeyClickCallback(this, editText, keyboardView));
        // Replaces the input's previous focus listener, so after several shows only the latest
        // keyboard view follows focus.
        editText.setOnFocusChangeListener(new FocusChangeListener(this, keyboardView));
        module.hideSoftInput();
        Boolean isShowRes = module.showKbd(tag, keyboardView, true, !inPopup);
        // Success carries showKbd's return value, which is false if no activity was current at
        // that moment.
        callback.onResult(DataResponse.success(new KeyboardCompleteResult(isShowRes)));
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/dalnezo/keyboard/bridge/SPPNumKeyboardModule$1",
                    "runnable");
        }
    }

    public ShowKeyboardTask(SPPNumKeyboardModule module, int tag, String doneButton, int returnKeyType, int keyboardType, boolean inPopup, ResultCallback callback) {
        this.module = module;
        this.tag = tag;
        this.doneButton = doneButton;
        this.returnKeyType = returnKeyType;
        this.keyboardType = keyboardType;
        this.inPopup = inPopup;
        this.callback = callback;
    }
}
