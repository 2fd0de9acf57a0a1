/*
 * Exposes to JavaScript a numeric keyboard that replaces the system soft keyboard for a text input
 * identified by its view tag. show parses the keyboard options and builds a KeyboardNumView bound
 * to the resolved edit text. It wires the key, focus and recommended-label callbacks, then
 * attaches the view to the bottom of the activity content through showKbd, while hideKbd animates
 * the view out and detaches it. The two methods emit keyboardDidShow or keyboardDidHide with
 * measured coordinates, and key presses and focus changes go out as DID_RECEIVE_APP_EVENT through
 * sendEventToRN. The per-tag flagNoHiding map records which keyboards are shown, and kbdViewMap
 * lets updateConfig reach a keyboard built by an earlier show.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import text.LogHelper;

import com.beeasy.toppay.R;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.Arguments;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;
import com.facebook.shopee.react.fabric.FabricUIManager;
import com.facebook.shopee.react.modules.core.DeviceEventManagerModule;
import com.facebook.shopee.react.uimanager.PixelUtil;
import com.facebook.shopee.react.uimanager.UIManagerHelper;
import com.facebook.shopee.react.views.textinput.ReactEditText;
import com.google.gson.JsonObject;
import com.dalveren.addon.common.ApiResult;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.util.JsonUtil2;
import com.dalveren.dalnezo.keyboard.keyboard.BaseKeyboardView;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardManager;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardNumView;
import com.dalveren.dalnezo.keyboard.keyboard.RecommendedLabel;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under "SPPNumKeyboard", the same name getName returns. The shown callers of showKbd
 * and hideKbd all run on the main thread, which is where both maps are read and written.
 */
@ReactModule(name = "SPPNumKeyboard")
public class SPPNumKeyboardModule73 extends ReactContextBaseJavaModule {
    private static final String TAG = "SPPNumKeyboardModule";

    public ReactApplicationContext reactApplicationContext;
    /**
     * Set to true when a hide animation is cut short because some keyboard is flagged as shown,
     * and set back to false when a hide animation ends.
     */
    public boolean notNeedAnimation = false;
    // per-tag flag, true while the keyboard for that tag is shown
    public HashMap<String, Boolean> flagNoHiding = new HashMap<String, Boolean>();
    /**
     * Main-looper handler used only to delay removing the keyboard view from its parent until the
     * current animation callback has returned.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    // keyboard views by input tag
    public HashMap<Integer, WeakReference<BaseKeyboardView>> kbdViewMap = new HashMap<>();

    public SPPNumKeyboardModule73(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactApplicationContext = reactContext;
    }

    @Override
    public String getName() {
        return "SPPNumKeyboard";
    }

    /**
     * Builds the map in the shape React Native's Keyboard events carry: endCoordinates holding the
     * keyboard's top edge as screenY and its size in dp, plus a fixed "keyboard" easing and zero
     * duration. Callers pass screenX as 0 because the keyboard spans the full width.
     */
    private WritableMap createKeyboardEventPayload(double screenY, double screenX, double width, double height) {
        WritableMap endCoordinates = Arguments.createMap();
        endCoordinates.putDouble("height", height);
        endCoordinates.putDouble("screenX", screenX);
        endCoordinates.putDouble("width", width);
        endCoordinates.putDouble("screenY", screenY);

        WritableMap event = Arguments.createMap();
        event.putMap("endCoordinates", endCoordinates);
        event.putString("easing", "keyboard");
        event.putDouble("duration", 0);
        return event;
    }

    @ReactMethod
    public void getKeyboardHeightByKeyboardType(int keyboardType, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> result = new HashMap<>();
                // Falls back to 255 when no activity is attached; otherwise KeyboardManager
                // supplies the height, resolved as a string such as {"keyboardHeight":255}.
                int height = 255;
                Activity activity = getCurrentActivity();
                if (activity != null) {
                    height = KeyboardManager.getKeyboardHeight(getCurrentActivity());
                }
                result.put("keyboardHeight", height);
                // The promise resolves with a Gson-serialised string rather than a map, so the
                // JavaScript side receives text it must parse.
                promise.resolve(JsonUtil2.GSON.toJson(result));
            }
        });
    }

    /**
     * Resolves false without touching any view when keyboardInfo is empty or when keyboardType,
     * returnKeyType, inPopup or keyboard_done_button is missing or cannot be converted, since each
     * getter then throws JSONException. Otherwise the work moves to the UI thread and the promise
     * resolves with showKbd's result.
     */
    @ReactMethod
    public void show(final int tag, final String keyboardInfo, @NonNull final Promise promise) {
        LogHelper.d(TAG, "---show---tag is %s keyboardInfo is %s " + tag + keyboardInfo);
        PromiseCallback promiseCallback = new PromiseCallback(promise);
        if (TextUtils.isEmpty(keyboardInfo)) {
            promiseCallback.resolve(ApiResult.successWithBridgeData(new KeyboardCompleteResult(false)));
            return;
        }
        int _keyboardType;
        int _returnKeyType;
        boolean _inPopup;
        String _confirmKey;
        try {
            JSONObject keyboardInfoObject = new JSONObject(keyboardInfo);
            _keyboardType = keyboardInfoObject.getInt("keyboardType");
            _returnKeyType = keyboardInfoObject.getInt("returnKeyType");
            _inPopup = keyboardInfoObject.getBoolean("inPopup");
            _confirmKey = keyboardInfoObject.getString("keyboard_done_button");
        } catch (JSONException e) {
            LogHelper.e(TAG, "parse json object error: ", e);
            promiseCallback.resolve(ApiResult.successWithBridgeData(new KeyboardCompleteResult(false)));
            return;
        }

        // Copied into final locals so the anonymous Runnable can capture them.
        final int keyboardType = _keyboardType;
        final int returnKeyType = _returnKeyType;
        final boolean inPopup = _inPopup;
        final String confirmKey = _confirmKey;

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null when the view for this tag cannot be resolved.
                final ReactEditText editText = getEditById(tag);
                // When the tag does not resolve to a ReactEditText, the promise resolves false
                // before any keyboard view is created.
                if (editText == null) {
                    promiseCallback.resolve(ApiResult.successWithBridgeData(new KeyboardCompleteResult(false)));
                    return;
                }
//                HideSoftInput
                editText.setShowSoftInputOnFocus(false);

                Activity activity = getCurrentActivity();
                // A finishing activity is refused because the keyboard view is built from it and
                // added to its content frame.
                if (activity == null || activity.isFinishing()) {
                    LogHelper.e(TAG, "keyboard show, but activity is null or finishing");
                    promiseCallback.resolve(ApiResult.successWithBridgeData(new KeyboardCompleteResult(false)));
                    return;
                }
                final KeyboardNumView kbdView;
                // If a done-button label is given, the view is built around that text; otherwise
                // returnKeyType is passed as IME options to the default constructor.
                if (!TextUtils.isEmpty(confirmKey)) {
                    kbdView = new KeyboardNumView(confirmKey, activity);
                    kbdView.setConfirmKey(confirmKey);
                } else {
                    kbdView = new KeyboardNumView(activity, null);
                    kbdView.setImeOptions(returnKeyType);
                }

                kbdView.bindInputView(editText);
                kbdView.setRecommendedLabelClickListener(new KeyboardNumView.RecommendedLabelClickListener() {
                    @Override
                    public void onLabelClick(RecommendedLabel label) {
                        // Labels without a value are ignored. A selected label is reported as a
                        // single key press carrying its whole value, and then the field's text is
                        // set to that value.
                        if (label == null || TextUtils.isEmpty(label.value)) {
                            LogHelper.w(TAG, "recommendedLabelClick skip: empty label or value, tag=" + tag);
                            return;
                        }
                        String value = label.value;
                        LogHelper.d(TAG, "recommendedLabelClick tag=" + tag + " label=" + label.label + " value=" + value);
                        keyPress(tag, value);
                        NumKeyboardHelper.setTextToRecommendedValue(editText, value);
                    }
                });
                // keyboardType is read only here, to configure the bottom key.
                NumKeyboardHelper.configureBottomKey(kbdView, keyboardType);

                kbdView.setAutoHide(false);
                // Registering any click listener makes the view clickable, so taps on the gaps
                // between keys are consumed by the keyboard instead of reaching the views behind
                // it.
                kbdView.setOnClickListener(new NoOpClickListener());
                // A later show for the same tag overwrites this entry. The weak reference lets a
                // detached keyboard be collected while the tag stays in the map.
                kbdViewMap.put(tag, new WeakReference<BaseKeyboardView>(kbdView));
                kbdView.setKeyClickCallBack(new KeyboardInputCallback(SPPNumKeyboardModule73.this, tag, editText, kbdView));

                // Replaces any earlier focus listener on the input, so from now on focus changes
                // show or hide this keyboard and are reported to JavaScript.
                editText.setOnFocusChangeListener(new KeyboardFocusListener(SPPNumKeyboardModule73.this, tag, kbdView));

                // The system keyboard is dismissed before the custom one is attached, so only one
                // of them is on screen.
                hideSoftInput();
                // Inside a popup (inPopup true) the keyboard appears without the slide-up
                // animation.
                Boolean res = showKbd(tag, kbdView, true, !inPopup);
                promiseCallback.resolve(ApiResult.successWithData(new KeyboardCompleteResult(res)));
            }
        });
    }

    /**
     * Works only on a keyboard still held in kbdViewMap from an earlier show for this tag. Empty
     * input, a missing or collected view, or malformed JSON resolve false; any other exception
     * rejects with code SPP_NUM_KEYBOARD_UPDATE_CONFIG.
     */
    @ReactMethod
    public void updateConfig(final int tag, final String keyboardInfo, @NonNull final Promise promise) {
        LogHelper.d(TAG, "updateConfig tag=" + tag + " jsonLen=" + (keyboardInfo == null ? 0 : keyboardInfo.length()));
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(keyboardInfo)) {
                        LogHelper.w(TAG, "updateConfig tag=" + tag + " fail: empty keyboardInfo");
                        promise.resolve(false);
                        return;
                    }
                    WeakReference<BaseKeyboardView> ref = kbdViewMap.get(tag);
                    BaseKeyboardView view = ref != null ? ref.get() : null;
                    // instanceof is false for null, so this single check covers a missing entry, a
                    // cleared weak reference and a keyboard of another type.
                    if (!(view instanceof KeyboardNumView)) {
                        LogHelper.w(TAG, "updateConfig tag=" + tag + " fail: no KeyboardNumView in kbdViewMap ref=" + (ref != null) + " base=" + (view != null ? view.getClass().getSimpleName() : "null"));
                        promise.resolve(false);
                        return;
                    }
                    KeyboardNumView kbd = (KeyboardNumView) view;
                    NumKeyboardHelper.applyRecommendedLabels(kbd, new JSONObject(keyboardInfo));
                    LogHelper.d(TAG, "updateConfig tag=" + tag + " success");
                    promise.resolve(true);
                } catch (Exception e) {
                    if (e instanceof JSONException) {
                        LogHelper.e(TAG, "updateConfig parse error: ", e);
                        promise.resolve(false);
                    } else {
                        LogHelper.e(TAG, "updateConfig error: ", e);
                        promise.reject("SPP_NUM_KEYBOARD_UPDATE_CONFIG", e.getMessage(), e);
                    }
                }
            }
        });
    }

    /**
     * Hides the system keyboard using the window token of the view that currently has focus; with
     * no activity or no focused view it does nothing. HIDE_NOT_ALWAYS leaves a keyboard that was
     * shown with SHOW_FORCED in place.
     */
    public void hideSoftInput() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            LogHelper.i(TAG, "---hideSoftInput---");
            InputMethodManager softInput = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            softInput.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Exceptions from the lookup or from the casts are logged, and null is returned.
     */
    public ReactEditText getEditById(int id) {
        ReactEditText editText = null;
        // a single lookup; null when the view for this tag cannot be resolved
        try {
            // 2: Fabric UI manager
            FabricUIManager uiManager =
                    (FabricUIManager)
                            UIManagerHelper.getUIManager(reactApplicationContext, 2);
            editText = (ReactEditText) uiManager.resolveView(id);
        } catch (Exception e) {
            LogHelper.e(TAG, "getEditById is throw: ", e);
        }
        return editText;
    }

    /**
     * Null inputs are ignored; NumKeyboardHelper performs the deletion relative to the cursor.
     */
    public void deleteChar(ReactEditText editText) {
        if (editText != null) {
            NumKeyboardHelper.deleteCharBeforeCursor(editText);
        }
    }

    /**
     * Null inputs and empty keys are skipped before anything is inserted.
     */
    public void addChar(ReactEditText editText, String str) {
        if (editText != null) {
            if (!TextUtils.isEmpty(str)) {
               NumKeyboardHelper.insertText(editText, str);
            }
        }
    }

    public int getEditTextMaxLength(ReactEditText metricNum) {
        return NumKeyboardHelper.getInputMaxLength(metricNum);
    }

    /**
     * Emits through React Native's device event emitter. Any exception, for example when the JS
     * module cannot be obtained, is logged and dropped, so a show or hide in progress carries on.
     */
    public void sendEvent(String eventName, WritableMap params) {
        try {
            reactApplicationContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        } catch (Exception e) {
            LogHelper.e(TAG, "sendEvent failed for event: " + eventName, e);
        }
    }

    /**
     * Returns without effect unless an activity exists, the view is visible and the tag is flagged
     * as shown. The flag is cleared before anything else, so a second call for the same tag stops
     * at this guard, for example a focus loss right after onConfirm has already hidden the
     * keyboard.
     */
    public void hideKbd(int tag, final BaseKeyboardView kbdView) {
        final Activity act = getCurrentActivity();
        if (kbdView == null || act == null || kbdView.getVisibility() != View.VISIBLE ||
                flagNoHiding.get(String.valueOf(tag)) == null ||
                !flagNoHiding.get(String.valueOf(tag))) {
            return;
        }
        flagNoHiding.put(String.valueOf(tag), false);
        ViewParent par = kbdView.getParent();
        ViewGroup vg = par instanceof ViewGroup ? (ViewGroup) par : null;
        if (vg != null) {
            // keyboardDidHide reports the parent's full height as screenY and a height of 0. For a
            // 2400 by 1080 px parent at density 3, that gives screenY 800 and width 360.
            double screenY = PixelUtil.toDIPFromPixel(vg.getHeight());
            double width = PixelUtil.toDIPFromPixel(vg.getWidth());

            sendEvent("keyboardDidHide", createKeyboardEventPayload(screenY, 0.0, width, 0.0));
        }

        Animation animation = AnimationUtils.loadAnimation(act, R.anim.ssp_up_to_hide);
        kbdView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // This tag is already cleared by the time this runs, so a true flag means a
                // keyboard was shown again, for this tag or another, before the hide animation
                // started. The hide then finishes at once, notNeedAnimation is raised and the
                // animation is cancelled; the first true flag is enough, hence the break.
                for (String key : flagNoHiding.keySet()) {
                    if (flagNoHiding.get(key) != null && flagNoHiding.get(key)) {
                        notNeedAnimation = true;
                        if (kbdView != null) {
                            kbdView.setVisibility(View.GONE);
                            if (kbdView.getParent() != null) {
                                // The removal is posted rather than done inside the animation
                                // callback, so the view tree is not changed while the animation is
                                // being dispatched.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ViewGroup) kbdView.getParent()).removeView(kbdView);
                                    }
                                });
                            }
                        }
                        animation.cancel();
                        break;
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (kbdView != null) {
                    kbdView.setVisibility(View.GONE);
                    if (kbdView.getParent() != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The parent is read again when the message runs because the view
                                // may have been detached in the meantime.
                                ViewParent parent = kbdView.getParent();
                                if (parent != null)
                                    ((ViewGroup) parent).removeView(kbdView);
                            }
                        });
                    }
                }
                notNeedAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Marks the tag as shown before anything else, even when it then returns false because the
     * activity or content frame is missing. The view is first detached from any earlier parent,
     * because Android refuses to add a view that already has one. It is then added full width at
     * the bottom of the activity's content frame, and the method returns true.
     */
    public Boolean showKbd(int tag, final BaseKeyboardView kbdView, boolean killFocus, boolean showAnim) {
        flagNoHiding.put(String.valueOf(tag), true);
        final Activity act = getCurrentActivity();
        if (act == null) return false;
        final FrameLayout contentView = act.findViewById(android.R.id.content);
        if (kbdView.getParent() != null) {
            ViewGroup currParent = (ViewGroup) kbdView.getParent();
            currParent.removeView(kbdView);
        }
        if (contentView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            contentView.addView(kbdView, lp);

            ViewTreeObserver obs = kbdView.getViewTreeObserver();
            // Fires after the first layout pass that includes the keyboard, when its real height
            // is known. The listener removes itself so the event is sent once per show, and
            // nothing is sent if the view was detached before layout.
            obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    kbdView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (!kbdView.isAttachedToWindow() || kbdView.getParent() == null) return;

                    int screenHeight = contentView.getHeight();
                    int screenWidth = contentView.getWidth();
                    int kbdHeight = kbdView.getHeight();

                    // screenY is the keyboard's top edge in dp. With a 2400 by 1080 px content
                    // frame, a 780 px keyboard and density 3, screenY is 540, height is 260 and
                    // width is 360.
                    double screenY = PixelUtil.toDIPFromPixel(screenHeight - kbdHeight);
                    double width = PixelUtil.toDIPFromPixel(screenWidth);
                    double height = PixelUtil.toDIPFromPixel(kbdHeight);

                    sendEvent("keyboardDidShow", createKeyboardEventPayload(screenY, 0.0, width, height));
                }
            });
            LogHelper.d(TAG, "---showKbd visibile %s---" + kbdView.getVisibility());
            // Without the animation the view simply appears at its laid-out position.
            if (showAnim) {
                Animation animation = AnimationUtils.loadAnimation(act, R.anim.ssp_down_to_up);
                kbdView.startAnimation(animation);
                animation.setAnimationListener(new ShowAnimationListener(animation, this, kbdView));
            }
        } else {
            LogHelper.e(TAG, "contentView is null");
            return false;
        }
        return true;
    }

    /**
     * Puts inputInfo, with the tag added to it, under PARAM and emits the object as a string on
     * DID_RECEIVE_APP_EVENT. Unlike sendEvent, exceptions from getJSModule or emit are not caught
     * here and reach the caller.
     */
    public void sendEventToRN(int tag, String property, String value) {
        JsonObject world = android.support.v4.media.session.JsonObjects.b("TYPE", "TYPE_INPUT");
        JsonObject inputInfo = android.support.v4.media.session.JsonObjects.b(property, value);
        inputInfo.addProperty("tag", tag);
        world.add("PARAM", inputInfo);
        world.toString();
        reactApplicationContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("DID_RECEIVE_APP_EVENT", world.toString());
    }

    /**
     * Reports a key under the property "char"; callers pass typed characters, "done", "back" or a
     * recommended label's value.
     */
    public void keyPress(int tag, String key) {
        sendEventToRN(tag,
                    "char",
                        key);
    }
}
