/*
 * Registers the React Native native view "SSZMMSPlayerView", whose instances are
 * RnPlayerViewWrapper. JavaScript props arrive through the @ReactProp setters, each of which
 * forwards its value to the wrapper and logs it with the view id. After each batch of props,
 * onAfterUpdateTransaction lets the wrapper act on everything set in that batch. Imperative calls
 * from JavaScript are mapped by name to integer ids in getCommandsMap and dispatched in
 * receiveCommand, and the wrapper's direct events are exported by name. Several paths also measure
 * JavaScript-to-native latency by subtracting a JavaScript millisecond timestamp from the current
 * time and reporting the difference.
 */
package com.dalveren.sz.mmsplayer.player.rn;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dalveren.sz.mmsplayer.autoplay.AutoPlayIndex;
import com.dalveren.sz.mmsplayer.player.rn.util.RnDurationUploadUtil;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;

import java.util.HashMap;
import java.util.Map;

public class RnMmsPlayerViewManager extends ViewGroupManager<RnPlayerViewWrapper> {
    private static final String NAME = "SSZMMSPlayerView";
    private final static String TAG = "SZMmsPlayerViewManager";
    /**
     * Keys read by setAutoPlayControlInfo: the top-level map holds the flag, the page control id
     * and a nested indexPath map that carries the section and row.
     */
    private static final String KEY_INDEX_PATH = "indexPath";
    private static final String KEY_SECTION = "section";
    private static final String KEY_ROW = "row";
    private static final String KEY_USE_AUTO_PLAY_CONTROL = "useAutoPlayControl";
    private static final String KEY_PAGE_CONTROL_ID = "pageControlId";

    /**
     * Command ids: getCommandsMap and receiveCommand both use these same constants, so the values
     * only need to stay distinct from each other.
     */
    private static final int PAUSE = 1;
    private static final int DESTROY = 3;
    private static final int SEEK_TO = 4;
    private static final int PLAY = 2;
    private static final int SUSPEND = 6;
    private static final int SET_MUTE = 5;

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this manager replace an already registered view manager of the same
        // name instead of failing registration.
        return true;
    }

    @Override
    public RnPlayerViewWrapper createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new RnPlayerViewWrapper(reactContext);
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull RnPlayerViewWrapper view) {
        // The base class runs first, and then the wrapper gets one notification after all setters
        // in the batch have run, so it can apply those props together.
        super.onAfterUpdateTransaction(view);
        view.onAfterUpdateTransaction();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // JavaScript dispatches commands by these names, and receiveCommand switches on the mapped
        // ids; for example, "setMuted" arrives as id 5.
        return MapBuilder.<String,Integer>of(
                "pause", PAUSE,
                "seekTo", SEEK_TO,
                "destroy",DESTROY,
                "play", PLAY,
                "setMuted", SET_MUTE,
                "suspend", SUSPEND);
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        // Returning true tells React Native not to position this view's children itself, which
        // leaves their layout to the wrapper.
        return true;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Base constants are copied first so that the player events extend the inherited entries
        // instead of replacing them.
        Map<String, Object> baseEventTypeConstants = super.getExportedCustomDirectEventTypeConstants();
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        if (baseEventTypeConstants != null) {
            for (Map.Entry<String, Object> e : baseEventTypeConstants.entrySet()) {
                builder.put(e.getKey(), e.getValue());
            }
        }
        // Each event's registrationName equals its key, so the JavaScript handler prop has the
        // same name; "suspend" has no "on" prefix, so its handler prop is named suspend.
        return builder
                .put("onBufferEnd", MapBuilder.of("registrationName", "onBufferEnd"))
                .put("onBuffering", MapBuilder.of("registrationName", "onBuffering"))
                .put("onEnd", MapBuilder.of("registrationName", "onEnd"))
                .put("onError", MapBuilder.of("registrationName", "onError"))
                .put("onPause", MapBuilder.of("registrationName", "onPause"))
                .put("suspend", MapBuilder.of("registrationName", "suspend"))
                .put("onPlaying", MapBuilder.of("registrationName", "onPlaying"))
                .put("onProgress", MapBuilder.of("registrationName", "onProgress"))
                .put("onRecycle", MapBuilder.of("registrationName", "onRecycle"))
                .put("onFirstFrameReady", MapBuilder.of("registrationName", "onFirstFrameReady"))
                .put("onVideoUrlChanged", MapBuilder.of("registrationName", "onVideoUrlChanged"))
                .put("onTaskKeyUpdate", MapBuilder.of("registrationName", "onTaskKeyUpdate"))
                .build();
    }

    @ReactProp(name = "mmsData")
    public void setMmsData(RnPlayerViewWrapper view, @NonNull ReadableMap mmsData) {
        // An empty map returns early, so whatever data the wrapper already holds is left
        // untouched.
        if (mmsData.toHashMap().isEmpty()) {
            return;
        }

        // A map holding only a timestamp is a latency probe from JS, not real data
        boolean onlyHaveTimestamp = (mmsData.toHashMap().size() == 1 && mmsData.hasKey("timestamp"));
        if (onlyHaveTimestamp) {
            try {
                // Example: JavaScript sends 1000.0 and the clock now reads 1045, so 45 ms is
                // reported under "setMmsData"; any failure here, such as a non-numeric timestamp,
                // is only logged.
                double set_mms_data_timestamp = mmsData.getDouble("timestamp");
                long cb_end_ts = System.currentTimeMillis();
                double duration = cb_end_ts - set_mms_data_timestamp;
                RnDurationUploadUtil.reportRnDuration(duration, "setMmsData");
            } catch (Throwable e) {
                MmsLogger.info(e.getMessage());
            }
        } else {
            // Any other non-empty map, including one with a timestamp plus other keys, is
            // converted by MmsData.createMmsData and handed to the wrapper.
            view.setMmsData(MmsData.createMmsData(mmsData));
            MmsLogger.logWithTag(TAG, "setMmsData " + view.getId() + " mmsData: " + mmsData);
        }
    }

    @ReactProp(name = "vid")
    public void setVid(RnPlayerViewWrapper view, String vid) {
        view.setVid(vid);
        MmsLogger.logWithTag(TAG, "setVid " + vid + "," +view.getId());
    }

    @ReactProp(name = "source")
    public void setSource(RnPlayerViewWrapper view, String source) {
        view.setSource(source);
        MmsLogger.logWithTag(TAG, "setSource " + source + "," +view.getId());
    }

    @ReactProp(name = "pageId")
    public void setPageId(RnPlayerViewWrapper view, int pageId) {
        MmsLogger.logWithTag(TAG, "setPageId " + pageId + ","+view.getId());
        view.setPageId(pageId);
    }

    @ReactProp(name = "pageName")
    public void setPageName(RnPlayerViewWrapper view, String pageName) {
        view.setPageName(pageName);
        MmsLogger.logWithTag(TAG, "setPageName " + pageName + ", "+view.getId());
    }

    @ReactProp(name = "bizId")
    public void setBizId(RnPlayerViewWrapper view, int bizId) {
        MmsLogger.logWithTag(TAG, "setBizId " + bizId + ","+view.getId());
        view.setBizId(bizId);
    }

    @ReactProp(name = "typeId")
    public void setTypeId(RnPlayerViewWrapper view, int typeId) {
        MmsLogger.logWithTag(TAG, "setTypeId " + typeId + ","+view.getId());
        // The typeId prop is stored on the wrapper as its scene id.
        view.setSceneId(typeId);
    }

    @ReactProp(name = "timeout")
    public void setTimeout(RnPlayerViewWrapper view, int timeout) {
        MmsLogger.logWithTag(TAG, "setTimeout " + timeout + ","+view.getId());
        view.setTimeout(timeout);
    }

    @ReactProp(name = "format")
    public void setFormat(RnPlayerViewWrapper view, int format) {
        view.setFormat(format);
        MmsLogger.logWithTag(TAG, "setFormat " + format + ","+view.getId());
    }

    @ReactProp(name = "businessAbTest")
    public void addBusinessAbTest(@NonNull RnPlayerViewWrapper view, String businessAbTest) {
        MmsLogger.logWithTag(TAG, "addBusinessAbTest, businessAbTest: " + businessAbTest + ", viewId: " + view.getId());
        // Unlike the other setters, this prop is passed to an add method on the wrapper.
        view.addBusinessAbTest(businessAbTest);
    }

    @ReactProp(name = "isRepeat")
    public void setIsRepeat(RnPlayerViewWrapper view, boolean isRepeat) {
        MmsLogger.logWithTag(TAG, "setIsRepeat " + isRepeat + "," + view.getId());
        view.setIsRepeat(isRepeat);
    }

    @ReactProp(name = "isMuted")
    public void setIsMuted(RnPlayerViewWrapper view, boolean isMuted) {
        MmsLogger.logWithTag(TAG, "setIsMuted " + isMuted + "," + view.getId());
        view.setIsMute(isMuted);
    }

    @ReactProp(name = "placeHolder")
    public void setPlaceHolder(RnPlayerViewWrapper view, @NonNull ReadableMap placeHolderUrl) {
        // A conversion failure or a wrapper failure is caught and logged, so a bad placeholder map
        // does not throw out of the prop update.
        try {
            HashMap<String, Object> map = placeHolderUrl.toHashMap();
            view.setPlaceHolder(map);
            MmsLogger.logWithTag(TAG, "setPlaceHolderUrl");
        } catch (Throwable t) {
            MmsLogger.errorWithThrowable(t, "setPlaceHolder");
        }
    }

    @ReactProp(name = "autoPlay")
    public void setAutoPlay(RnPlayerViewWrapper view, boolean autoPlay) {
        MmsLogger.logWithTag(TAG, "setAutoPlay "+autoPlay+","+view.getId());
        view.setAutoPlay(autoPlay);
    }
    @ReactProp(name = "isFirstVideo")
    public void setIsFirstVideo(RnPlayerViewWrapper view, boolean isFirstVideo) {
        MmsLogger.logWithTag(TAG, "setIsFirstVideo " + isFirstVideo + ","+view.getId());
        view.setIsFirstVideo(isFirstVideo);
    }

    @ReactProp(name = "autoPlayControlInfo")
    public void setAutoPlayControlInfo(RnPlayerViewWrapper view, @NonNull ReadableMap autoPlayControlInfo) {
        // An empty map returns early, which keeps any earlier auto-play control settings.
        if (autoPlayControlInfo.toHashMap().isEmpty()) {
            return;
        }

        // All four values are required: a missing key or a missing indexPath throws, the catch
        // only logs, and the wrapper is not updated. Example: {useAutoPlayControl: true,
        // pageControlId: 7, indexPath: {section: 0, row: 3}} yields AutoPlayIndex(0, 3) for page
        // 7.
        try {
            boolean useAutoPlayControl = autoPlayControlInfo.getBoolean(KEY_USE_AUTO_PLAY_CONTROL);
            int pageControlId = autoPlayControlInfo.getInt(KEY_PAGE_CONTROL_ID);
            ReadableMap indexPathReadableMap = autoPlayControlInfo.getMap(KEY_INDEX_PATH);
            int section = indexPathReadableMap.getInt(KEY_SECTION);
            int row = indexPathReadableMap.getInt(KEY_ROW);

            MmsLogger.logWithTag(TAG, "useAutoPlayControl = " + useAutoPlayControl + ", " +
                    "pageControlId = " + pageControlId + ", " +
                    "section= " + section + ", row = " + row);

            view.setAutoPlayControlInfo(useAutoPlayControl, pageControlId, new AutoPlayIndex(section, row));
        } catch (Throwable tr) {
            MmsLogger.error("RnMmsPlayerViewManager, setAutoPlayControlInfo", tr);
        }
    }

    @ReactProp(name = "playFlag")
    public void setPlayFlag(RnPlayerViewWrapper view, int playFlag) {
        view.setFlag(playFlag);
        MmsLogger.logWithTag(TAG, "setPlayFlag " + playFlag + ", "+view.getId());
    }

    @ReactProp(name = "surfaceVisible")
    public void setSurfaceViewVisibility(RnPlayerViewWrapper view, boolean surfaceVisible) {
        // True maps to VISIBLE and false to GONE, so a hidden surface takes no layout space; the
        // "surface_view" string is passed through to the wrapper unchanged.
        view.setSurfaceViewVisibility(surfaceVisible ? View.VISIBLE : View.GONE, "surface_view");
        MmsLogger.logWithTag(TAG, "setSurfaceViewVisibility " + surfaceVisible + ", "+view.getId());
    }

    @ReactProp(name = "videoGravity")
    public void setVideoGravity(RnPlayerViewWrapper view, int videoGravity) {
        MmsLogger.logWithTag(TAG, "setVideoGravity "+videoGravity+","+view.getId());
        view.setVideoGravity(videoGravity);
    }

    @ReactProp(name = "surfaceType")
    public void setSurfaceType(RnPlayerViewWrapper view, String surfaceType) {
        view.setPlayerViewSurfaceType(surfaceType);
        MmsLogger.logWithTag(TAG, "setSurfaceType " + surfaceType + "," + view.getId());
    }


    @Override
    public void receiveCommand(@NonNull RnPlayerViewWrapper root, int commandId, @Nullable ReadableArray readableArray) {
        // For PAUSE, PLAY, DESTROY and SUSPEND, an optional first argument is the JavaScript click
        // time in milliseconds, and its latency is reported under the command name before the
        // action runs. A null root still logs and reports but performs no action.
        if (commandId == PAUSE) {
            MmsLogger.logWithTag(TAG, "receiveCommand PAUSE" + " ,viewId:" +(root == null ? "" : root.getId()));
            if (readableArray != null && readableArray.size() >= 1) {
                // Example: a click at 2000.0 handled at 2030 reports 30 ms for "pause"; getDouble
                // is not guarded here, so an argument that is not a number fails before
                // root.pause() is reached.
                double click_pause_btn_ts = readableArray.getDouble(0);
                long cb_end_ts = System.currentTimeMillis();
                double duration = cb_end_ts - click_pause_btn_ts;
                RnDurationUploadUtil.reportRnDuration(duration, "pause");
            }
            if (root != null) {
                root.pause();
            }
        } else if (commandId == PLAY) {
            MmsLogger.logWithTag(TAG, "receiveCommand PLAY" + " ,viewId:" +(root == null ? "" : root.getId()));
            if (readableArray != null && readableArray.size() >= 1) {
                double click_play_btn_ts = readableArray.getDouble(0);
                long cb_end_ts = System.currentTimeMillis();
                double duration = cb_end_ts - click_play_btn_ts;
                RnDurationUploadUtil.reportRnDuration(duration, "play");
            }
            if (root != null) {
                root.play();
            }
        } else if (commandId == DESTROY) {
            MmsLogger.logWithTag(TAG, "receiveCommand DESTROY" + " ,viewId:" +(root == null ? "" : root.getId()));
            if (readableArray != null && readableArray.size() >= 1) {
                double js = readableArray.getDouble(0);
                long cb_end_ts = System.currentTimeMillis();
                double duration = cb_end_ts - js;
                RnDurationUploadUtil.reportRnDuration(duration, "destroy");
            }
            if (root != null) {
                root.destroy();
            }
        } else if (commandId == SUSPEND) {
            MmsLogger.logWithTag(TAG, "receiveCommand SUSPEND" + " ,viewId:" +(root == null ? "" : root.getId()));
            if (readableArray != null && readableArray.size() >= 1) {
                double js = readableArray.getDouble(0);
                long cb_end_ts = System.currentTimeMillis();
                double duration = cb_end_ts - js;
                RnDurationUploadUtil.reportRnDuration(duration, "suspend");
            }
            if (root != null) {
                root.suspend();
            }
        } else if (commandId == SEEK_TO) {
            MmsLogger.logWithTag(TAG, "receiveCommand SEEK_TO" + " ,viewId:" + (root == null ? "" : root.getId()));
            // SEEK_TO takes its position from the first argument as an int and sends no timing
            // report. A null array skips the seek, and a missing or non-integer element is caught
            // and logged.
            if (root != null && readableArray != null) {
                try {
                    root.seekTo(readableArray.getInt(0));
                } catch (Throwable t) {
                    MmsLogger.errorWithThrowable(t, "SEEK_TO");
                }
            }
        } else if (commandId == SET_MUTE) {
            MmsLogger.logWithTag(TAG, "receiveCommand SET_MUTE" + " ,viewId:" + (root == null ? "" : root.getId()));
            if (root != null) {
                // The first argument must be a boolean. A null array or a missing element throws
                // inside this try block and is only logged, so the mute state stays as it was.
                try {
                    root.setIsMute(readableArray.getBoolean(0));
                } catch (Throwable t) {
                    MmsLogger.errorWithThrowable(t, "setIsMute");
                }
            }
        } else {
            // Any unmapped id is only logged and has no effect on the view.
            MmsLogger.logWithTag(TAG, "receiveCommand "+commandId+",viewId:"+(root==null?"":root.getId()));
        }
    }
}
