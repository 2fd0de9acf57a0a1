package com.dalveren.app.react.modules.ui.navigator;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.addon.common.ResponseStatus;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.app.web.WebRegister;
import com.dalveren.react.sdk.activity.MultiTagActivity;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.web.sdk.bridge.protocol.externallink.OpenExternalLinkRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * "GANavigator" on the classic bridge (com.facebook.react): the same navigator calls as
 * NavigateModuleV2 (jump, pop, web and app links, push, external links), each run on the UI thread
 * for the page whose react tag matches, through that page's NavigateHelper. Pop results are
 * replayed to JS by NavigateModuleV2, which marks HANDLED_POP_EVENT when it has done so.
 */
public class NavigateModule extends ReactContextBaseJavaModule {

    public static final String NAME = NavigateModuleV2.NAME;

    /** Set once a pop result has been handed to JS as viewWillReappear. */
    public static boolean HANDLED_POP_EVENT = false;

    private final Map<Activity, NavigateHelper> helpers = new WeakHashMap<>();

    public NavigateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /** The helper of the page host in front, made on first use; null when none is in front. */
    public NavigateHelper getHelper() {
        Activity activity = getCurrentActivity();
        if (!(activity instanceof ReactPageHost)) {
            return null;
        }
        synchronized (helpers) {
            NavigateHelper helper = helpers.get(activity);
            if (helper == null) {
                helper = new NavigateHelper((ReactPageHost) activity);
                helpers.put(activity, helper);
            }
            return helper;
        }
    }

    /** Whether the page in front shows the view of this tag (one of its tags for a multi-tag page). */
    public boolean isMatchingReactTag(int reactTag) {
        Activity activity = getCurrentActivity();
        if (activity instanceof MultiTagActivity) {
            List<Integer> reactTags = ((MultiTagActivity) activity).getReactTags();
            if (reactTags != null) {
                return reactTags.contains(reactTag);
            }
        }
        return activity instanceof ReactPageHost && ((ReactPageHost) activity).getReactTag() == reactTag;
    }

    @ReactMethod
    public void jump(int reactTag, String data) {
        UiThreadUtil.runOnUiThread(() -> {
            if (isMatchingReactTag(reactTag)) {
                getHelper().jump(data);
            }
        });
    }

    @ReactMethod
    public void pop(int reactTag, String data) {
        UiThreadUtil.runOnUiThread(() -> {
            if (isMatchingReactTag(reactTag)) {
                try {
                    NavigateHelper.pop(getCurrentActivity(), data);
                } catch (Exception ex) {
                    AppLogger.d(ex);
                }
            }
        });
    }

    @ReactMethod
    public void navigateWeb(int reactTag, String url) {
        UiThreadUtil.runOnUiThread(() -> {
            if (isMatchingReactTag(reactTag)) {
                getHelper().navigateWeb(getCurrentActivity(), url);
            }
        });
    }

    @ReactMethod
    public void navigateAppRL(int reactTag, String rl, String data) {
        UiThreadUtil.runOnUiThread(() -> {
            if (isMatchingReactTag(reactTag)) {
                getHelper().navigateAppPath(rl, data);
            }
        });
    }

    @ReactMethod
    public void navigateAppPath(int reactTag, String path, String data) {
        UiThreadUtil.runOnUiThread(() -> {
            if (!isMatchingReactTag(reactTag)) {
                return;
            }
            getHelper().navigateAppPath(path, data);
            // As in NavigateModuleV2: popSelf == 1 in the params finishes the current page.
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject params = new JSONObject(data);
                    if (params.has("popSelf") && params.getInt("popSelf") == 1) {
                        getCurrentActivity().finish();
                    }
                } catch (JSONException e) {
                    AppLogger.d(e);
                }
            }
        });
    }

    @ReactMethod
    public void push(int reactTag, String path, String backgroundColor, int animation, String data) {
        UiThreadUtil.runOnUiThread(() -> {
            if (!isMatchingReactTag(reactTag)) {
                return;
            }
            try {
                getHelper().push(animation, 0, getCurrentActivity(), path, backgroundColor, data);
            } catch (Exception ex) {
                AppLogger.d(ex);
            }
        });
    }

    @ReactMethod
    public void openExternalLink(int reactTag, String request, Promise promise) {
        PromiseCallback<ResponseStatus> callback = new PromiseCallback<>(promise);
        // A null request, a tag mismatch, a parse failure and a missing target activity all
        // resolve with status 0, as in NavigateModuleV2.
        if (request == null || !isMatchingReactTag(reactTag)) {
            callback.resolve(new ResponseStatus(0));
            return;
        }
        try {
            OpenExternalLinkRequest linkRequest = WebRegister.GSON.fromJson(request, OpenExternalLinkRequest.class);
            UiThreadUtil.runOnUiThread(() -> {
                int status;
                try {
                    status = NavigateHelper.openExternalLink(linkRequest, getCurrentActivity());
                } catch (Exception ex) {
                    status = 0;
                }
                callback.resolve(new ResponseStatus(status));
            });
        } catch (Exception ex) {
            callback.resolve(new ResponseStatus(0));
            AppLogger.d(ex);
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants = new HashMap<>();
        constants.put("RIGHT_TO_LEFT", 0);
        constants.put("BOTTOM_TO_UP", 1);
        constants.put("NONE", 2);
        return constants;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
