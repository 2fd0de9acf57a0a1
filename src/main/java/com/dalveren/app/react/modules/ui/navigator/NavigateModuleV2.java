/*
 * Bridges navigation calls from React Native JavaScript to NavigateHelper and reports the results
 * of finished screens back to JavaScript. Each bridge method posts its work to the UI thread,
 * where the work is dropped unless isMatchingReactTag accepts the caller's tag. Activity results
 * take two steps: onActivityResult first lets tryFinishActivity act on them and, if the activity
 * is not finishing, stores them in activityResultBean. The next onHostResume passes the stored
 * result to dispatchActivityResult, which may set mPopIntent, and then emits viewWillReappear
 * events to JavaScript. Map page pushes are debounced against the time of the last resume after
 * such a page was opened.
 */
package com.dalveren.app.react.modules.ui.navigator;

import com.dalveren.addon.screen.bridge.react.ScreenDispatchRunnable;
import com.dalveren.addon.screen.bridge.react.ScreenDispatchRunnableV2;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ActivityEventListener;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.UiThreadUtil;
import com.facebook.shopee.react.modules.core.DeviceEventManagerModule;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.google.gson.JsonObject;
import com.dalveren.addon.common.ResponseStatus;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.app.react.context.MultiContextManager;
import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.app.react.modules.base.ReactBaseLifecycleModuleV2;
import com.dalveren.app.react.protocol.PopData;
import com.dalveren.app.web.WebRegister;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.navigator.interfaces.JumpListener;
import com.dalveren.navigator.interfaces.ParamRoute;
import com.dalveren.react.sdk.activity.MultiTagActivity;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.web.sdk.bridge.protocol.externallink.OpenExternalLinkRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

@ReactModule(name = NavigateModuleV2.NAME)
public class NavigateModuleV2
        extends ReactBaseLifecycleModuleV2<NavigateHelper>
        implements ActivityEventListener {

    public static final String NAME = "GANavigator";
    /**
     * Holds only the latest deferred activity result. Each onActivityResult that does not leave
     * the activity finishing overwrites all three fields, so two results before one resume leave
     * just the second.
     */
    private final ActivityResultBean activityResultBean =
            new ActivityResultBean();
    /**
     * Set by onActivityResult and cleared by onHostResume once the stored result has been
     * dispatched.
     */
    private boolean pendingOnResumeHandlingData = false;
    /**
     * Result intent chosen by dispatchActivityResult for the current resume. It is read by
     * notifyWebWithResult and parseResultForNative, then reset to null in onHostResume.
     */
    private Intent mPopIntent;

    /**
     * Set by every dispatchActivityResult call, even when no intent is chosen, so the check right
     * after it in onHostResume always runs and clears it.
     */
    private boolean mPopComplete;

    /**
     * Window in milliseconds after a recorded map page close during which another MAP_PAGE push is
     * dropped.
     */
    private static final long OPEN_MAP_PAGE_DEBOUNCE = 300L;
    /**
     * True when the latest push or pushV2 on the UI thread used the MAP_PAGE background. Each
     * resume while it stays true refreshes mMapPageLastClosed.
     */
    private boolean mWasMapPageOpened;
    /**
     * -1 means no close time has been recorded yet, which turns the debounce off.
     */
    private long mMapPageLastClosed = -1;

    public NavigateModuleV2(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registers for activity results and host lifecycle events so that onActivityResult and
        // onHostResume reach this module.
        reactContext.addActivityEventListener(this);
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public NavigateHelper initHelper(ReactPageHost activity) {
        return new NavigateHelper(activity);
    }

    @ReactMethod
    public void jump(int reactTag, String data) {
        // The tag check runs inside jumpInternal on the UI thread, not on the calling thread.
        UiThreadUtil.runOnUiThread(() -> jumpInternal(reactTag, data));
    }

    @ReactMethod
    public void pop(int reactTag, String data) {
        // popInternal hands data to the static NavigateHelper.pop for the current activity and
        // logs, rather than rethrows, any exception.
        UiThreadUtil.runOnUiThread(() -> popInternal(reactTag, data));
    }

    @ReactMethod
    public void navigateWeb(int reactTag, String url) {
        UiThreadUtil.runOnUiThread(() -> navigateWebInternal(reactTag, url));
    }

    @ReactMethod
    public void navigateAppRL(int reactTag, String rl, String data) {
        UiThreadUtil.runOnUiThread(new ScreenDispatchRunnable(reactTag, 1, this, rl, data));
    }

    @ReactMethod
    public void navigateAppPath(int reactTag, String path, String data) {
        UiThreadUtil.runOnUiThread(new ScreenDispatchRunnableV2(reactTag, 1, this, path, data));
    }

    @ReactMethod
    public void openExternalLink(int reactTag, String request, Promise promise) {
        // This method and openExternalLinkInternal settle the promise by resolving a
        // ResponseStatus, never by rejecting it. Status 0 marks a null request, a tag mismatch, a
        // parse failure or a missing target activity.
        PromiseCallback callback = new PromiseCallback<>(promise);
        if (request == null) {
            callback.resolve(new ResponseStatus(0));
            return;
        }

        // Unlike the other bridge methods, the tag is checked here on the calling thread, before
        // any work is posted.
        if (!isMatchingReactTag(reactTag)) {
            callback.resolve(new ResponseStatus(0));
            return;
        }

        try {
            // Parsing happens before the UI-thread hop, so malformed JSON is caught below and
            // answered with status 0 right away.
            OpenExternalLinkRequest openExternalLinkRequest = WebRegister.GSON.fromJson(request, OpenExternalLinkRequest.class);
            UiThreadUtil.runOnUiThread(() -> openExternalLinkInternal(openExternalLinkRequest, callback));
        } catch (Exception ex) {
            callback.resolve(new ResponseStatus(0));
            AppLogger.d(ex);
        }
    }

    @ReactMethod
    public void push(int reactTag, String path, String backgroundColor, int animation, String data) {
        // Debounce example: a resume at t=1000 ms records the close. A MAP_PAGE push at 1250 (250
        // ≤ 300) returns having done nothing, while one at 1301 proceeds. The background match
        // ignores case.
        if ("MAP_PAGE".equalsIgnoreCase(backgroundColor) &&
            mMapPageLastClosed != -1 && System.currentTimeMillis() - mMapPageLastClosed <= OPEN_MAP_PAGE_DEBOUNCE) {
            return;
        }

        UiThreadUtil.runOnUiThread(() -> {
            if (!isMatchingReactTag(reactTag)) {
                return;
            }

            try {
                // Recorded before the push so the next onHostResume knows whether to stamp
                // mMapPageLastClosed. Any other background resets the flag to false.
                mWasMapPageOpened = "MAP_PAGE".equalsIgnoreCase(backgroundColor);
                // The second argument 0 is the transition, the value getConstants exposes as
                // RIGHT_TO_LEFT. Exceptions from the helper are only logged.
                getHelper().push(animation, 0, getCurrentActivity(), path,
                        backgroundColor, data);
            } catch (Exception ex) {
                AppLogger.d(ex);
            }
        });
    }

    @ReactMethod
    public void pushV2(int reactTag, String path, String backgroundColor, int animation, String data) {
        if ("MAP_PAGE".equalsIgnoreCase(backgroundColor) &&
                mMapPageLastClosed != -1 && System.currentTimeMillis() - mMapPageLastClosed <= OPEN_MAP_PAGE_DEBOUNCE) {
            return;
        }

        // Block pages come from the current MultiContextManager snapshot. A null config or a null
        // list leaves isHitPageBlock false.
        MultiContextManager.ContextConfig config = MultiContextManager.getSnapshot().getMultiContextConfig().getConfig();
        boolean isHitPageBlock = false;
        if (config != null) {
            Iterable<String> blockPage = config.getBlockPage();
            if (blockPage != null) {
                // Each entry is tested for containing backgroundColor as a case-sensitive
                // substring, since false turns off ignoreCase.
                for (String page : blockPage) {
                    // The first matching entry is enough. Matching is delegated to StringsKt.contains with false
                    // as its third argument.
                    if (StringsKt.contains(page, backgroundColor, false)) {
                        isHitPageBlock = true;
                        break;
                    }
                }
            }
        }
        // blocked pages open with RIGHT_TO_LEFT (0), all others with NONE (2)
        int transition = isHitPageBlock ? 0 : 2;

        UiThreadUtil.runOnUiThread(() -> {
            if (!isMatchingReactTag(reactTag)) {
                return;
            }

            try {
                mWasMapPageOpened = "MAP_PAGE".equalsIgnoreCase(backgroundColor);
                // Same as push, except that the transition comes from the block-page check made on
                // the calling thread.
                getHelper().push(animation, transition, getCurrentActivity(), path, backgroundColor, data);
            } catch (Exception ex) {
                AppLogger.d(ex);
            }
        });
    }

    @Override
    public Map<String, Object> getConstants() {
        // Transition values exposed to JavaScript. pushV2 passes one of them to
        // NavigateHelper.push as its second argument.
        HashMap<String, Object> constants = new HashMap<>();
        constants.put("RIGHT_TO_LEFT", 0);
        constants.put("BOTTOM_TO_UP", 1);
        constants.put("NONE", 2);
        return constants;
    }

    @Override
    public String getName() {
        return NavigateModuleV2.NAME;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The app-wide result handler sees every result first, before this module decides whether
        // to keep it.
        ShopeeApplication.getInstance().userComponent.getActivityResultHandler().onActivityResult(activity, resultCode, data);

        // If tryFinishActivity leaves the activity finishing, nothing is stored and the next
        // resume has no result to dispatch.
        if (tryFinishActivity(activity, requestCode, resultCode, data)) {
            return;
        }

        // Handling is deferred to onHostResume, which Android calls after onActivityResult when
        // the activity returns to the foreground.
        pendingOnResumeHandlingData = true;
        activityResultBean.requestCode = requestCode;
        activityResultBean.resultCode = resultCode;
        activityResultBean.data = data;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onHostResume() {
        super.onHostResume();

        // Dispatch runs before the mPopComplete check so that the intent it picks is reported in
        // this same resume.
        if (activityResultBean != null && pendingOnResumeHandlingData) {
            dispatchActivityResult(getCurrentActivity(), activityResultBean.requestCode,
                    activityResultBean.resultCode,
                    activityResultBean.data);
            pendingOnResumeHandlingData = false;
        }

        if (mPopComplete) {
            mPopComplete = false;
            // Both steps read mPopIntent, so it is nulled only after them.
            // NavigateHelper.parsePopResult therefore runs on the same intent twice, once in each
            // step.
            notifyWebWithResult();
            parseResultForNative();
            mPopIntent = null;
        }

        // Stamps the close time on every resume that follows a map page push, feeding the debounce
        // in push and pushV2.
        if (mWasMapPageOpened) {
            mMapPageLastClosed = System.currentTimeMillis();
        }
    }

    private void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mPopComplete = true;
        // Branches are checked in order. A RESULT_OK result for request 11028 is kept as it is.
        // Result code 13397 is forwarded or unwound immediately. A RESULT_OK result with request
        // 100 or a returnData extra is repacked. Request 1021 outside a ParamRoute activity is
        // kept as it is.
        String returnData = data == null ? null : data.getStringExtra("returnData");
        if ((requestCode == 11028 || resultCode == 13397)
                && resultCode == Activity.RESULT_OK) {
            mPopIntent = data;
        } else if (resultCode == 13397) {
            if (data == null) {
                return;
            }
            // A JumpListener activity relaunches the returned intent with
            // FLAG_ACTIVITY_FORWARD_RESULT and no animation. Any other activity pops pop_count
            // activities, doing nothing when the extra is missing or not above 0.
            if (activity instanceof JumpListener) {
                data.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                activity.startActivity(data);
                activity.overridePendingTransition(0, 0);
            } else {
                int popCount = data.getIntExtra("pop_count", 0);
                if (popCount > 0) {
                    NavigateHelper.popActivities(activity, data, popCount);
                }
            }
        } else if (
                ((requestCode == 100 || returnData != null) && resultCode == Activity.RESULT_OK)
                && data != null) {
            // Example: returnCountKey 2 plus a returnData string become a PopData, which Gson
            // serializes into the popData extra of a fresh intent. A missing count defaults to 0.
            PopData bean = new PopData();
            bean.setCount(data
                    .getIntExtra("returnCountKey", 0));
            bean.setData(data
                    .getStringExtra("returnData"));
            Intent intent = new Intent();
            intent.putExtra("popData", WebRegister.GSON.toJson(bean));
            mPopIntent = intent;
        } else if (requestCode == 1021 && !(activity instanceof ParamRoute) && data != null) {
            mPopIntent = data;
        }
    }

    /**
     * Plain mutable holder for one deferred activity result.
     */
    public static final class ActivityResultBean {
        public int requestCode;
        public int resultCode;
        public Intent data;
    }

    /**
     * Acts at once on three result cases that dispatchActivityResult also knows: result 13397,
     * request 11028 with RESULT_OK, and request 100 or returnData with RESULT_OK. Pop results go
     * straight to NavigateHelper.parsePopResult instead of being saved.
     */
    private boolean tryFinishActivity(Activity activity, int requestCode, int resultCode, Intent data) {
        String returnData = data == null ? null : data.getStringExtra("returnData");
        if (resultCode == 13397 && data != null) {
            if (activity instanceof JumpListener) {
                data.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                activity.startActivity(data);
                activity.overridePendingTransition(0, 0);
            } else {
                int popCount = data.getIntExtra("pop_count", 0);
                if (popCount > 0) {
                    NavigateHelper.popActivities(activity, data, popCount);
                }
            }
        } else if (requestCode == 11028
                && resultCode == Activity.RESULT_OK
                && data != null) {
            NavigateHelper.parsePopResult(activity, data);
        } else if (
                ((requestCode == 100 || returnData != null) && resultCode == Activity.RESULT_OK)
                        && data != null) {
            PopData bean = new PopData();
            bean.setCount(data.getIntExtra("returnCountKey", 0));
            bean.setData(data.getStringExtra("returnData"));
            Intent intent = new Intent();
            intent.putExtra("popData", WebRegister.GSON.toJson(bean));
            NavigateHelper.parsePopResult(activity, intent);
        }

        // The return value depends only on whether the activity is finishing after these steps,
        // not on which branch ran or whether any did.
        return activity.isFinishing();
    }

    /** jump's UI-thread step, under the name the shrunk dispatchers call. */
    public static void callJump(NavigateModuleV2 module, int reactTag, String data) {
        module.jumpInternal(reactTag, data);
    }

    /** navigateAppRL's UI-thread step (ScreenDispatchRunnable kind 1). */
    public static void callNavigateAppRL(NavigateModuleV2 module, int reactTag, String rl, String data) {
        module.navigateAppRLInternal(reactTag, rl, data);
    }

    /** navigateAppPath's UI-thread step (ScreenDispatchRunnableV2 kind 1). */
    public static void callNavigateAppPath(NavigateModuleV2 module, int reactTag, String path, String data) {
        module.navigateAppPathInternal(reactTag, path, data);
    }

    private void jumpInternal(int reactTag, String data) {
        if (isMatchingReactTag(reactTag)) {
            getHelper().jump(data);
        }
    }

    private void popInternal(int reactTag, String data) {
        if (isMatchingReactTag(reactTag)) {
            try {
                NavigateHelper.pop(getCurrentActivity(), data);
            } catch (Exception ex) {
                AppLogger.d(ex);
            }
        }
    }

    /**
     * Runs after notifyWebWithResult in onHostResume and does nothing when no intent was chosen.
     */
    private void parseResultForNative() {
        if (mPopIntent != null) {
            NavigateHelper.parsePopResult(getCurrentActivity(), mPopIntent);
        }
    }

    private void navigateWebInternal(int reactTag, String url) {
        if (isMatchingReactTag(reactTag)) {
            getHelper().navigateWeb(getCurrentActivity(), url);
        }
    }

    /**
     * Routes through navigateAppPath like navigateAppPathInternal, but without the popSelf
     * handling.
     */
    private void navigateAppRLInternal(int reactTag, String rl, String params) {
        if (isMatchingReactTag(reactTag)) {
            getHelper().navigateAppPath(rl, params);
        }
    }

    private void navigateAppPathInternal(int reactTag, String rl, String params) {
        if (isMatchingReactTag(reactTag)) {
            getHelper().navigateAppPath(rl, params);

            // Example: params {"popSelf":1} opens the target and then finishes the current
            // activity. A popSelf that getInt cannot read as an integer throws JSONException,
            // which is logged, and the activity stays.
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject repack = new JSONObject(params);
                    if (repack.has("popSelf") && repack.getInt("popSelf") == 1) {
                        getCurrentActivity().finish();
                    }
                } catch (JSONException e) {
                    AppLogger.d(e);
                }
            }
        }
    }

    /**
     * Both paths set NavigateModule.HANDLED_POP_EVENT and emit viewWillReappear. The payload is
     * the parsed PopData's data when parsePopResult returns one; otherwise it is the intent's
     * PUSH_DATA_KEY extra or NavigatorJson.emptyJson.
     */
    private void notifyWebWithResult() {
        if (mPopIntent != null) {
            PopData data = NavigateHelper.parsePopResult(getCurrentActivity(), mPopIntent);
            if (data != null) {
                NavigateModule.HANDLED_POP_EVENT = true;
                int reactTag = getReactTag();
                // A tag of 0 sends the event to each tag the current MultiTagActivity reports. If
                // the activity is not a MultiTagActivity, no event goes out.
                if (reactTag == 0) {
                    List<Integer> reactTags = getReactTags();
                    if (reactTags != null) {
                        for (Integer reactTagItem : reactTags) {
                            notifyViewWillReappear(reactTagItem, data.getData());
                        }
                    }
                } else {
                    notifyViewWillReappear(reactTag, data.getData());
                }
            } else {
                NavigateModule.HANDLED_POP_EVENT = true;
                int reactTag = getReactTag();
                Intent intent = mPopIntent;
                if (reactTag == 0) {
                    List<Integer> reactTags = getReactTags();
                    if (reactTags != null) {
                        for (Integer reactTagItem : reactTags) {
                            notifyViewWillReappear(reactTagItem, intent.hasExtra("PUSH_DATA_KEY") ? intent
                                    .getStringExtra("PUSH_DATA_KEY") : NavigatorJson.emptyJson);
                        }
                    }
                } else {
                    notifyViewWillReappear(reactTag, intent.hasExtra("PUSH_DATA_KEY") ? intent
                            .getStringExtra("PUSH_DATA_KEY") : NavigatorJson.emptyJson);
                }
            }
        }
    }

    /**
     * Returns null, not an empty list, when the current activity is not a MultiTagActivity.
     */
    private List<Integer> getReactTags() {
        Activity activity = getCurrentActivity();
        if (activity instanceof MultiTagActivity) {
            MultiTagActivity multiTagActivity = (MultiTagActivity) activity;
            return multiTagActivity.getReactTags();
        }
        return null;
    }

    /**
     * The payload is a JSON string with reactTag and data, delivered through RCTDeviceEventEmitter
     * to JavaScript listeners of viewWillReappear.
     */
    private void notifyViewWillReappear(int reactTag, String data) {
        JsonObject event = new JsonObject();
        event.addProperty("reactTag", reactTag);
        event.addProperty("data", data);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("viewWillReappear",
                event.toString());
        event.toString();
    }

    private void openExternalLinkInternal(OpenExternalLinkRequest request,
                                          PromiseCallback callback) {
        try {
            // Only ActivityNotFoundException is mapped to status 0. Otherwise the helper's own
            // status is passed through.
            int status = NavigateHelper.openExternalLink(request, getCurrentActivity());
            callback.resolve(new ResponseStatus(status));
        } catch (ActivityNotFoundException ex) {
            callback.resolve(new ResponseStatus(0));
        }
    }
}
