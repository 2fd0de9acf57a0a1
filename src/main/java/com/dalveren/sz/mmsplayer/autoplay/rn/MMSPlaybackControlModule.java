/*
 * Exposes auto-play control to React Native JavaScript: each bridge method takes a JSON string and
 * a promise and posts its work to the main thread handler. The handlers parse the JSON and pass
 * page control ids, video lists and start positions to AutoPlayControlHelper or to a strategy held
 * by AutoPlayManager. They then resolve the promise with a DataResponse JSON string. Every handler
 * catches any Throwable, logs it and still resolves, with code 10001 and "invalid format", so
 * these promises are never rejected.
 */
package com.dalveren.sz.mmsplayer.autoplay.rn;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.sz.mmsplayer.autoplay.AutoPlayControlHelper;
import com.dalveren.sz.mmsplayer.autoplay.AutoPlayIndex;
import com.dalveren.sz.mmsplayer.autoplay.AutoPlayVideoInfo;
import com.dalveren.sz.mmsplayer.autoplay.impl.AutoPlayControlStrategy;
import com.dalveren.sz.mmsplayer.autoplay.impl.AutoPlayManager;
import com.dalveren.sz.mmsplayer.autoplay.util.MainThreadHandler;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMSPlaybackControlModule extends ReactContextBaseJavaModule {

    private static final String TAG = "PlayBackControlModule";
    private static final String NAME = "MMSPlaybackControlModule";
    /**
     * Keys read from the JSON sent by JavaScript; indexPath and startPlayIndexPath are nested
     * objects holding section and row.
     */
    private static final String PARAM_PAGE_CONTROL_ID = "pageControlId";
    private static final String PARAM_START_PLAY_INDEX_PATH = "startPlayIndexPath";
    private static final String PARAM_ROW = "row";
    private static final String PARAM_SECTION = "section";
    private static final String PARAM_USE_AUTO_PLAY_CONTROL = "useAutoPlayControl";
    private static final String PARAM_SCENE_ID = "sceneId";
    private static final String PARAM_INDEX_PATH = "indexPath";
    private static final String PARAM_VID = "vid";
    private static final String PARAM_SOURCE = "source";
    private static final String PARAM_MMSDATA = "mmsData";
    private static final String PARAM_FOCUS_VIDEO_LIST = "focusVideoList";
    private static final String PARAM_PREFETCH_VIDEO_LIST = "prefetchVideoList";
    private static final String PARAM_IS_DESTROY = "isDestroy";
    private static final String PARAM_SCENE_IDS = "sceneIds";

    public MMSPlaybackControlModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Settles a bridge call's promise with the value its main-thread task produced.
     */
    public static void resolvePromise(Promise promise, String value) {
        promise.resolve(value);
    }

    @ReactMethod
    public void updateVideoList(String paramJson, Promise promise) {
        // Posting means the promise settles later on the main thread while the bridge call returns
        // at once; the other three bridge methods work the same way.
        MainThreadHandler.mainHandler.post(() -> handleUpdateVideoList(paramJson, promise));
    }

    @ReactMethod
    public void getPlaybackControlInfo(String paramJson, Promise promise) {
        MainThreadHandler.mainHandler.post(() -> handleGetPlaybackControlInfo(paramJson, promise));
    }

    @ReactMethod
    public void focusPage(String paramJson, Promise promise) {
        MainThreadHandler.mainHandler.post(() -> handleFocusPage(paramJson, promise));
    }

    @ReactMethod
    public void lossFocusPage(String paramJson, Promise promise) {
        MainThreadHandler.mainHandler.post(() -> handleLossFocusPage(paramJson, promise));
    }

    /**
     * pageControlId is required; startPlayIndexPath is optional but, if present, must hold integer
     * section and row, or the whole call fails.
     */
    private static void handleUpdateVideoList(String paramJson, Promise promise) {
        try {
            final JSONObject jo = new JSONObject(paramJson);
            final int controlId = jo.getInt(PARAM_PAGE_CONTROL_ID);
            final JSONObject startIndexPathJsonObject = jo.optJSONObject(PARAM_START_PLAY_INDEX_PATH);
            AutoPlayIndex autoPlayIndexPath = null;
            if (startIndexPathJsonObject != null) {
                final int section = startIndexPathJsonObject.getInt(PARAM_SECTION);
                final int row = startIndexPathJsonObject.getInt(PARAM_ROW);
                autoPlayIndexPath = new AutoPlayIndex(section, row);
            }
            // Both lists go through createVideoList, so a missing array becomes an empty list and
            // one bad entry fails the update before AutoPlayControlHelper is called.
            AutoPlayControlHelper.updateVideoList(
                controlId,
                createVideoList(jo.optJSONArray(PARAM_FOCUS_VIDEO_LIST)),
                createVideoList(jo.optJSONArray(PARAM_PREFETCH_VIDEO_LIST)),
                autoPlayIndexPath);
            promise.resolve(DataResponse.success().toJson());
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, NAME + ", updateVideoList");
            // Errors resolve rather than reject, so JavaScript must check the response for the
            // error code.
            promise.resolve(DataResponse.error(10001, "invalid format").toJson());
        }
    }

    /**
     * Same parsing and update as handleUpdateVideoList but with no promise; failures are only
     * logged. It is public and runs on the caller's thread rather than being posted.
     */
    public static void updateVideoListTest(String paramJson) {
        System.currentTimeMillis();
        try {
            final JSONObject jo = new JSONObject(paramJson);
            final int controlId = jo.getInt(PARAM_PAGE_CONTROL_ID);
            final JSONObject startIndexPathJsonObject = jo.optJSONObject(PARAM_START_PLAY_INDEX_PATH);
            AutoPlayIndex autoPlayIndexPath = null;
            if (startIndexPathJsonObject != null) {
                final int section = startIndexPathJsonObject.getInt(PARAM_SECTION);
                final int row = startIndexPathJsonObject.getInt(PARAM_ROW);
                autoPlayIndexPath = new AutoPlayIndex(section, row);
            }
            AutoPlayControlHelper.updateVideoList(
                    controlId,
                    createVideoList(jo.optJSONArray(PARAM_FOCUS_VIDEO_LIST)),
                    createVideoList(jo.optJSONArray(PARAM_PREFETCH_VIDEO_LIST)),
                    autoPlayIndexPath);
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, NAME + ", updateVideoList");
        }
        System.currentTimeMillis();
    }

    /**
     * Builds AutoPlayVideoInfo entries in array order; a null array gives an empty list, and
     * entries that are not JSON objects are skipped.
     */
    @NonNull
    private static List<AutoPlayVideoInfo> createVideoList(final JSONArray jsonArray) throws RuntimeException, JSONException {
        List<AutoPlayVideoInfo> errorVidList = new ArrayList<>();
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.length(); ++index) {
                final JSONObject videoLocalJsonObject = jsonArray.optJSONObject(index);
                if (videoLocalJsonObject == null) continue;
                // sceneId, indexPath with section and row, and vid are required; getInt,
                // getJSONObject and getString throw JSONException when they are missing.
                int sceneId = videoLocalJsonObject.getInt(PARAM_SCENE_ID);
                final JSONObject indexPathJsonObject = videoLocalJsonObject.getJSONObject(PARAM_INDEX_PATH);
                final int section = indexPathJsonObject.getInt(PARAM_SECTION);
                final int row = indexPathJsonObject.getInt(PARAM_ROW);
                // source is optional; optString gives an empty string when it is absent.
                String url = videoLocalJsonObject.optString(PARAM_SOURCE);
                // optJSONObject gives null when mmsData is missing or not an object, leaving
                // mmsData null.
                JSONObject mmsDataJsonObject = videoLocalJsonObject.optJSONObject(PARAM_MMSDATA);
                MmsData mmsData = null;
                if (mmsDataJsonObject != null) {
                    mmsData = MmsData.createMmsData(mmsDataJsonObject);
                }
                String vid = videoLocalJsonObject.getString(PARAM_VID);
                // Each entry needs mmsData or a non-empty source; e.g. {sceneId:1,
                // indexPath:{section:0,row:2}, vid:"a"} with neither throws, discarding entries
                // already built, and the caller reports invalid format.
                if ((mmsData != null) || !TextUtils.isEmpty(url)) {
                    errorVidList.add(new AutoPlayVideoInfo(sceneId, new AutoPlayIndex(section, row), url, vid, mmsData));
                } else {
                    throw new IllegalArgumentException("format check error");
                }
            }
        }
        return errorVidList;
    }

    /**
     * useAutoPlayControl defaults to false; without sceneIds a null array is passed on to
     * createPlayControlInfo.
     */
    private static void handleGetPlaybackControlInfo(String paramJson, Promise promise) {
        try {
            final JSONObject jo = new JSONObject(paramJson);
            boolean useAutoPlayControl = jo.optBoolean(PARAM_USE_AUTO_PLAY_CONTROL, false);
            final JSONArray sceneIdArray = jo.optJSONArray(PARAM_SCENE_IDS);
            int[] sceneIdList = null;
            if (sceneIdArray != null) {
                // Copies ids in order, e.g. [3, 5] becomes {3, 5}; an entry that cannot be read as
                // an int throws and the call resolves as an error.
                sceneIdList = new int[sceneIdArray.length()];
                for (int index = 0; index < sceneIdArray.length(); ++index) {
                    sceneIdList[index] = sceneIdArray.getInt(index);
                }
            }
            // Unlike the other handlers, success here carries the control info built by
            // AutoPlayControlHelper.
            promise.resolve(DataResponse.success(AutoPlayControlHelper.createPlayControlInfo(sceneIdList, useAutoPlayControl)).toJson());
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, NAME + ", getPlayBackControlInfo");
            promise.resolve(DataResponse.error(10001, "invalid format").toJson());
        }
    }

    /**
     * Looks up the strategy for pageControlId and calls recycleStates on it; an unknown id still
     * resolves as success.
     */
    private static void handleFocusPage(String paramJson, Promise promise) {
        try {
            int controlId = new JSONObject(paramJson).getInt(PARAM_PAGE_CONTROL_ID);
            // Checked before AutoPlayManager's strategies map is read.
            AutoPlayControlHelper.ensureMainThread();
            AutoPlayControlStrategy autoPlayControlStrategy = AutoPlayManager.getInstance().strategies.get(controlId);
            if (autoPlayControlStrategy != null) {
                autoPlayControlStrategy.recycleStates();
            }
            promise.resolve(DataResponse.success().toJson());
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, NAME + ", focusPage");
            promise.resolve(DataResponse.error(10001, "invalid format").toJson());
        }
    }

    /**
     * isDestroy defaults to false when absent; both values go to removePageControl.
     */
    private static void handleLossFocusPage(String paramJson, Promise promise) {
        try {
            final JSONObject jo = new JSONObject(paramJson);
            final int pageControlId = jo.getInt(PARAM_PAGE_CONTROL_ID);
            final boolean isDestroy = jo.optBoolean(PARAM_IS_DESTROY);
            AutoPlayControlHelper.removePageControl(pageControlId, isDestroy);
            promise.resolve(DataResponse.success().toJson());
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, NAME + ", lossFocusPage");
            promise.resolve(DataResponse.error(10001, "invalid format").toJson());
        }
    }

    /**
     * React Native exposes this module to JavaScript under the returned name.
     */
    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
