/*
 * Bridges a React Native text input to a native numeric keyboard docked at the bottom of the
 * current activity. JS calls show, which parses the config and queues a ShowKeyboardTask on the UI
 * thread; the task and its listeners then drive showKbd, hideKbd, addChar, deleteChar and
 * sendEventToRN, so each key reaches both the field and JS. flagNoHiding and notNeedAnimation are
 * shared with the animation listeners to keep overlapping shows and hides from fighting, and
 * kbdViewMap lets updateConfig find the keyboard built for a tag.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import text.LogHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.views.textinput.ReactEditText;
import com.google.gson.JsonObject;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.react.sdk.util.BridgeJsonUtils;
import com.dalveren.dalnezo.keyboard.keyboard.BaseKeyboardView;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardManager;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardNumView;
import com.dalveren.dalnezo.util.ResultCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 键盘插件
 */
@ReactModule(name = "SPPNumKeyboard")
public class SPPNumKeyboardModule extends ReactContextBaseJavaModule {
    private static final String TAG = "SPPNumKeyboardModule";
    public ReactApplicationContext reactApplicationContext;
    /**
     * Set by HideAnimationListener when it cuts a hide short, then read and cleared by the next
     * ShowAnimationListener.
     */
    public boolean notNeedAnimation = false;
    /**
     * Keyed by the input tag as a string, e.g. tag 12 becomes "12"; true means the keyboard for
     * that tag was shown and not yet hidden. showKbd sets it, hideKbd requires it and clears it,
     * and HideAnimationListener aborts a hide when any entry is true.
     */
    public HashMap<String, Boolean> flagNoHiding = new HashMap<>();
    public Handler handler;

    public SPPNumKeyboardModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Bound to the main looper so the view removals posted by HideAnimationListener run on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());
        reactApplicationContext = reactContext;
    }

    @Override
    public String getName() {
        // Must match the ReactModule annotation, since JS looks the module up by this name.
        return "SPPNumKeyboard";
    }

    /**
     * 输入框tag值与kbdView的映射表
     */
    public HashMap<Integer, WeakReference<BaseKeyboardView>> kbdViewMap = new HashMap<>();

    public void addChar(ReactEditText mInputEditText, String mStr) {
        // A null editor or a null or empty string leaves the text untouched.
        if (mInputEditText != null && !TextUtils.isEmpty(mStr)) {
            NumKeyboardHelper.insertText(mInputEditText, mStr);
        }
    }

    public void deleteChar(ReactEditText mInputEditText) {
        if (mInputEditText != null) {
            NumKeyboardHelper.deleteCharBeforeCursor(mInputEditText);
        }
    }

    /**
     * Maps a React view tag to its native ReactEditText. It reaches the non-public queue and
     * hierarchy-manager getters through reflection. A failed attempt, including a cast failure,
     * is logged and null is returned.
     */
    public ReactEditText getEditById(int inputTag) {
        ReactEditText view = null;
        // The loop is left only when a view has been resolved or when an exception returns null.
        while (view == null) {
            UIManagerModule uiManager = getReactApplicationContext().getNativeModule(UIManagerModule.class);
            final UIImplementation uiImplementation = uiManager.getUIImplementation();
            Class uiBlock = uiImplementation.getClass();
            try {
                // getDeclaredMethod sees only methods declared by the runtime class itself, so a
                // getter inherited from a superclass is not found and ends in the catch.
                Method getUiViewOperationQueueMethod = uiBlock.getDeclaredMethod("getUIViewOperationQueue");
                getUiViewOperationQueueMethod.setAccessible(true);
                UIViewOperationQueue uiViewOperationQueue = (UIViewOperationQueue) getUiViewOperationQueueMethod.invoke(uiImplementation);
                Class uiViewOperationQueueClass = uiViewOperationQueue.getClass();
                Method getNativeViewHierarchyManagerMethod = uiViewOperationQueueClass.getDeclaredMethod("getNativeViewHierarchyManager");
                getNativeViewHierarchyManagerMethod.setAccessible(true);
                NativeViewHierarchyManager nativeViewHierarchyManager = (NativeViewHierarchyManager) getNativeViewHierarchyManagerMethod.invoke(uiViewOperationQueue);
                // resolveView runs on the caller's thread; ShowKeyboardTask calls this on the UI
                // thread.
                view = (ReactEditText) nativeViewHierarchyManager.resolveView(inputTag);

            } catch (Exception e) {
                LogHelper.logErrorWithCause(TAG, "getEditById is throw: ", e);
                return null;
            }
        }
        return view;
    }

    /**
     * Builds wrapMsg from TYPE and TYPE_INPUT and param from keyName and keyValue, adds the input
     * tag to param, nests it under PARAM and emits the whole as one JSON string on
     * DID_RECEIVE_APP_EVENT.
     */
    public void sendEventToRN(int inputTag, String keyName, String keyValue) {
        JsonObject wrapMsg = android.support.v4.media.session.JsonObjects.b("TYPE", "TYPE_INPUT");
        JsonObject param = android.support.v4.media.session.JsonObjects.b(keyName, keyValue);
        param.addProperty("tag", inputTag);
        wrapMsg.add("PARAM", param);
        wrapMsg.toString();
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("DID_RECEIVE_APP_EVENT", wrapMsg.toString());

    }

    /**
     * Every key event uses the name "char", whatever the key: a digit, "back", "done" or a
     * recommended value.
     */
    public void keyPress(int inputTag, String keyName) {
        this.sendEventToRN(inputTag, "char", keyName);
    }

    public int getEditTextMaxLength(ReactEditText mInputEditText) {
        return NumKeyboardHelper.getInputMaxLength(mInputEditText);
    }

    /**
     * Docks the keyboard view at the bottom of the activity's content frame, full width and
     * wrapped height. It first detaches the view from any previous parent, because addView throws
     * for a child that already has one. isManualOpen alone decides whether the slide-up plays.
     */
    public Boolean showKbd(int inputTag, BaseKeyboardView baseKeyboardView, boolean isShow, boolean isManualOpen) {
        // Recorded before the activity check, so the tag is marked as shown even when false is
        // returned.
        flagNoHiding.put(String.valueOf(inputTag), true);
        Activity curActivity = getCurrentActivity();
        if (curActivity == null) {
            return false;
        }
        FrameLayout content = curActivity.findViewById(android.R.id.content);
        if (baseKeyboardView.getParent() != null) {
            ((ViewGroup) baseKeyboardView.getParent()).removeView(baseKeyboardView);
        }
        content.addView(baseKeyboardView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LogHelper.logDebug(TAG, "---showKbd visibile %s---" + baseKeyboardView.getVisibility());
        if (isManualOpen) {
            Animation up2down = AnimationUtils.loadAnimation(curActivity, R.anim.ssp_down_to_up);
            baseKeyboardView.startAnimation(up2down);
            // The animation only starts on a later draw, so a listener set after startAnimation
            // still receives onAnimationStart.
            up2down.setAnimationListener(new ShowAnimationListener(up2down, this, baseKeyboardView));
        }
        return true;
    }

    /**
     * Starts the slide-out; HideAnimationListener later hides and detaches the view.
     */
    public void hideKbd(int inputTag, BaseKeyboardView baseKeyboardView) {
        Activity curActivity = getCurrentActivity();
        // Nothing happens when the view is missing, when there is no activity, or when the view is
        // already not VISIBLE, e.g. GONE after an earlier hide.
        if (baseKeyboardView == null || curActivity == null || baseKeyboardView.getVisibility() != View.VISIBLE) {
            return;
        }

        // Only a tag currently flagged as shown is hidden. Clearing the flag first makes a second
        // call return here, such as focus loss right after the confirm key.
        if (flagNoHiding.get(String.valueOf(inputTag)) == null || !flagNoHiding.get(String.valueOf(inputTag))) {
            return;
        }

        flagNoHiding.put(String.valueOf(inputTag), false);
        Animation down2Up = AnimationUtils.loadAnimation(curActivity, R.anim.ssp_up_to_hide);
        baseKeyboardView.startAnimation(down2Up);
        down2Up.setAnimationListener(new HideAnimationListener(down2Up, this, baseKeyboardView));
    }

    public void hideSoftInput() {
        Activity activity = getCurrentActivity();

        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the system keyboard is left as
        // it is.
        if (view != null) {
            LogHelper.logInfo(TAG, "---hideSoftInput---");
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard open if it was forced open.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @param inputTag       输入框标签
     * @param keyboardStr    键盘配置信息JSON
     * @param promise        RN方法调用返回
     */
    @ReactMethod
    public void show(final int inputTag, final String keyboardStr, @NonNull final Promise promise) {
        LogHelper.logDebug(TAG, "---show---tag is %s keyboardInfo is %s " + inputTag + keyboardStr);
        final ResultCallback callback = new ResultCallback<>(promise);
        if (TextUtils.isEmpty(keyboardStr)) { // 键盘相关配置信息为空，无法做键盘渲染，也就无需显示键盘
            callback.onResult(DataResponse.failure(new KeyboardCompleteResult(false)));
            return;
        }
        final int keyboardType; // 键盘的类型
        final int returnKeyType; // 键盘ime
        final boolean inPopup; // 是否在popup中，在popup中时不播放显示动画
        final String keyboardConfirmButtonText; // 自定义键盘确认按钮的文案，为空则代表走原有ime map逻辑，非空则优先此配置
        try {
            JSONObject keyboardInfo = new JSONObject(keyboardStr);
            // All four keys are required: a missing or unconvertible value makes the getter throw
            // JSONException, and show then reports failure.
            keyboardType = keyboardInfo.getInt("keyboardType");
            returnKeyType = keyboardInfo.getInt("returnKeyType");
            inPopup = keyboardInfo.getBoolean("inPopup");
            keyboardConfirmButtonText = keyboardInfo.getString("keyboard_done_button");
        } catch (JSONException ex) {
            LogHelper.logErrorWithCause(TAG, "parse json object error: ", ex);
            callback.onResult(DataResponse.failure(new KeyboardCompleteResult(false)));
            return;
        }
        // View work has to run on the UI thread; the task settles the promise later through
        // callback.
        UiThreadUtil.runOnUiThread(
                new ShowKeyboardTask(this, inputTag, keyboardConfirmButtonText, returnKeyType,
                        keyboardType, inPopup, callback));
    }

    // 获取键盘高度
    @ReactMethod
    public void getKeyboardHeightByKeyboardType(final int keyboardType, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 主线程执行时记录方法耗时
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run",
                            "com/dalveren/dalnezo/keyboard/bridge/SPPNumKeyboardModule$5", "runnable");
                }
                HashMap<String, Integer> map = new HashMap<>();
                // 255 is returned when no activity is current; otherwise KeyboardManager supplies
                // the height.
                int height = 255;
                if (getCurrentActivity() != null) {
                    height = KeyboardManager.getKeyboardHeight(getCurrentActivity());
                }
                map.put("keyboardHeight", height);
                // Resolves with a JSON string such as {"keyboardHeight":255}, not with a map
                // object.
                promise.resolve(BridgeJsonUtils.GSON.toJson(map));
                if (onMainThread) {
                    Tracer.end("run",
                            "com/dalveren/dalnezo/keyboard/bridge/SPPNumKeyboardModule$5", "runnable");
                }
            }
        });
    }

    /**
     * 动态更新某键盘的配置
     */
    @ReactMethod
    public void updateConfig(final int inputTag, final String jsonStr, @NonNull final Promise promise) {
        LogHelper.logDebug(TAG, "updateConfig tag=" + inputTag + " jsonLen=" + (jsonStr != null ? jsonStr.length() : 0));
            // Runs on the UI thread because it touches the keyboard view.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 主线程执行时记录方法耗时
                    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        Tracer.begin("run",
                                "com/dalveren/dalnezo/keyboard/bridge/SPPNumKeyboardModule$2", "runnable");
                    }
                    // The outer finally closes the Tracer span on every exit, including the early
                    // returns.
                    try {
                        try {
                            if (TextUtils.isEmpty(jsonStr)) {
                                LogHelper.logInfoTagged(TAG, "updateConfig tag=" + inputTag + " fail: empty keyboardInfo");
                                promise.resolve(false);
                                return;
                            }
                            WeakReference<BaseKeyboardView> ref = kbdViewMap.get(inputTag);
                            BaseKeyboardView kbdView = ref != null ? ref.get() : null;
                            // instanceof is false for a missing entry, a cleared weak reference or
                            // a keyboard of another type, so all three resolve false.
                            if (!(kbdView instanceof KeyboardNumView)) {
                                LogHelper.logInfoTagged(TAG, "updateConfig tag=" + inputTag + " fail: no KeyboardNumView in kbdViewMap ref=" + (ref != null) + " base=" + (kbdView != null ? kbdView.getClass().getSimpleName() : "null"));
                                promise.resolve(false);
                                return;
                            }
                            NumKeyboardHelper.applyRecommendedLabels((KeyboardNumView) kbdView, new JSONObject(jsonStr));
                            LogHelper.logDebug(TAG, "updateConfig tag=" + inputTag + " success");
                            promise.resolve(true);
                        } catch (Exception e) {
                            // Bad JSON resolves false, like an empty string; any other failure
                            // rejects with code SPP_NUM_KEYBOARD_UPDATE_CONFIG.
                            if (e instanceof JSONException) {
                                LogHelper.logErrorWithCause(TAG, "updateConfig parse error: ", e);
                                promise.resolve(false);
                            } else {
                                LogHelper.logErrorWithCause(TAG, "updateConfig error: ", e);
                                promise.reject("SPP_NUM_KEYBOARD_UPDATE_CONFIG", e.getMessage(), e);
                            }
                        }
                    } finally {
                        if (onMainThread) {
                            Tracer.end("run",
                                    "com/dalveren/dalnezo/keyboard/bridge/SPPNumKeyboardModule$2", "runnable");
                        }
                    }
                }
            });
    }
}
