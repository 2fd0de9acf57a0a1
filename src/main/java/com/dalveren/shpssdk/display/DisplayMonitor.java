/*
 * Collects risk-type results and keeps a background poll running for a risk SDK. getSpsTypes turns
 * a config reply into SPSType values and adds ROOT and HOOK checks of its own. getExtTypes parses
 * JSON extension results and may add a type-101 entry from live state: the audio mode, secondary
 * displays tracked by the DisplayListener callbacks, and a value reported through WindowManager.
 * configure sets the poll interval, binds ShpssService when allowed, and registers the listeners.
 * It must run before display or window state is recorded, because it obtains the system services.
 * pollRunnable then re-posts itself through TaskScheduler for good, and the two Query tasks run
 * the same lookups off the caller's thread.
 */
package com.dalveren.shpssdk.display;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.dalveren.shpssdk.SPSExtResultCallback;
import com.dalveren.shpssdk.SPSExtType;
import com.dalveren.shpssdk.SPSResultCallback;
import com.dalveren.shpssdk.SPSType;
import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.risk.ReflectionUtils;
import com.dalveren.shpssdk.risk.TaskScheduler;
import com.dalveren.shpssdk.risk.LogUtils2;
import com.dalveren.shpssdk.risk.DeviceInfo;
import com.dalveren.shpssdk.risk.RiskTokenManager2;
import com.dalveren.shpssdk.risk.HookDetector;
import com.dalveren.shpssdk.ShpssResponse;
import com.dalveren.shpssdk.ShpssService;
import com.dalveren.shpssdk.ConfigClient;
import com.dalveren.shpssdk.IRemoteData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DisplayMonitor implements DisplayManager.DisplayListener {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile DisplayMonitor instance;
    private static final String LOG_TAG = StringDecoder.decode("0506065B0719", "vvuvwvuuv");
    /**
     * Fallback interval, used when configure receives an interval of zero or less.
     */
    private static final long DEFAULT_INTERVAL_MS = 60000L;

    private long intervalMs = DEFAULT_INTERVAL_MS;
    /**
     * Gates the body of pollRunnable; configure sets it from its immediate flag, and every run of
     * the poll sets it to true.
     */
    private boolean enabled;
    private AudioManager audioManager;
    private DisplayManager displayManager;
    /**
     * Each run polls RiskTokenManager2 for every SPSType from getSpsTypes, and for the extension
     * types as well when the ext callback mode is on, then schedules itself again.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isEnabled(DisplayMonitor.this)) {
                List<SPSType> types = getSpsTypes(RiskTokenManager2.getInstance().getAppContext());
                if (!types.isEmpty()) {
                    for (SPSType type : types) {
                        RiskTokenManager2.getInstance().pollResult(type);
                    }
                }

                if (RiskTokenManager2.getInstance().isExtCallback()) {
                    List<SPSExtType> extTypes = getExtTypes(RiskTokenManager2.getInstance().getAppContext());
                    // Keyed by type number, so a later entry with the same type replaces an
                    // earlier one.
                    HashMap<Integer, SPSExtType> extTypeMap = new HashMap<>();
                    for (SPSExtType extType : extTypes) {
                        extTypeMap.put(extType.getType(), extType);
                    }
                    RiskTokenManager2.getInstance().pollGrayResults(extTypeMap);
                }
            }

            // Set to true after every run, so a poll started with immediate=false skips work only
            // on its first run and does the work on every run after that.
            DisplayMonitor.setEnabled(DisplayMonitor.this, true);
            TaskScheduler.postDelayed(getPollRunnable(DisplayMonitor.this), getIntervalMs(DisplayMonitor.this));
        }
    };

    /**
     * Null until onServiceConnected stores the proxy; getConfig checks for null before each call.
     */
    private IRemoteData remoteService = null;
    private final AtomicBoolean bound = new AtomicBoolean(false);
    /**
     * Ensures configure posts pollRunnable just once; the runnable keeps rescheduling itself after
     * that.
     */
    private final AtomicBoolean pollPosted = new AtomicBoolean(false);
    /**
     * Written by the Consumer that configure registers on WindowManager; getExtTypes treats a
     * value of 1 as grounds for a type-101 entry.
     */
    private final AtomicInteger lastResult = new AtomicInteger(0);

    /**
     * Secondary displays keyed by display id, each holding the time it was recorded and a text
     * description built in updateDisplayState.
     */
    private final ConcurrentHashMap<Integer, Pair<Long, String>> displayStates = new ConcurrentHashMap<>();

    /**
     * Builds a single line from the map, or an empty string when no display is recorded;
     * getExtTypes takes an empty result to mean no secondary display.
     */
    private synchronized String describeDisplays() {
        StringBuilder builder = new StringBuilder();

        if (!displayStates.isEmpty()) {
            Iterator<Map.Entry<Integer, Pair<Long, String>>> iterator = displayStates.entrySet().iterator();

            // Describes only the first entry the iterator yields, even when several displays are
            // recorded.
            if (iterator.hasNext()) {
                Map.Entry<Integer, Pair<Long, String>> entry = iterator.next();
                builder.append(entry.getKey());
                builder.append(StringDecoder.decode("59", "uvvwwuvvw"));
                Pair<Long, String> pair = entry.getValue();
                builder.append(pair.first);
                builder.append(StringDecoder.decode("5A", "vuuwvvwww"));
                // Age of the record in milliseconds; an entry stored at time T and described at
                // T+5000 yields 5000.
                builder.append(System.currentTimeMillis() - pair.first);
                builder.append(StringDecoder.decode("5B", "wwvvvvwvw"));
                builder.append(pair.second);
                builder.append(StringDecoder.decode("5B", "wvvuvwwvu"));
                builder.append(getAudioMode());
            }
        }

        return builder.toString();
    }

    /**
     * Binds ShpssService with BIND_AUTO_CREATE at most once. A null context or an earlier
     * successful bind only logs whether the context was present.
     */
    public void bindRemoteService(Context context) {
        if (context != null && !bound.get()) {
            synchronized (DisplayMonitor.class) {
                // Second check under the class lock, because two threads can both pass the
                // unlocked check.
                if (bound.get()) {
                    return;
                }

                try {
                    long startTime = SystemClock.elapsedRealtime();
                    boolean result = context.bindService(new Intent(context, ShpssService.class), new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            LogUtils2.logDebug(StringDecoder.decode("0606045B051A4C5614075614191B", "uvwvuuvvv"));
                            try {
                                remoteService = IRemoteData.Stub.asInterface(service);
                            } catch (Throwable t) {
                                LogUtils2.logErrorThrowable(t);
                            }
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            LogUtils2.logDebug(StringDecoder.decode("0505045B05184C56170455131F06", "vuwvuwvvu"));
                        }
                    }, Context.BIND_AUTO_CREATE);
                    LogUtils2.logDebug(StringDecoder.decode("0405045B071A4C55170548", "wuwvwuvuu") + result + StringDecoder.decode("5A5515014A", "vuvuwwvwv") + (SystemClock.elapsedRealtime() - startTime));
                    // Marked bound even when bindService returned false, so no later call retries.
                    // An exception skips this line and leaves a retry possible.
                    bound.set(true);
                } catch (Throwable t) {
                    LogUtils2.logErrorThrowable(t);
                }
            }
        } else {
            LogUtils2.logDebug(StringDecoder.decode("0406065A051A4C57140556065A16010E4A", "wvuwuuvwv") + (context != null));
        }
    }

    /**
     * Runs getExtTypes on the TaskScheduler thread and hands the list to the callback on the main
     * thread.
     */
    public static class ExtTypeQueryTask implements Runnable {
        public SPSExtResultCallback extCallback;

        public ExtTypeQueryTask(SPSExtResultCallback callback) {
            this.extCallback = callback;
        }

        @Override
        public void run() {
            if (extCallback == null) {
                return;
            }

            Context context = RiskTokenManager2.getInstance().getAppContext();
            final List<SPSExtType> extTypes = DisplayMonitor.getInstance().getExtTypes(context);
            // The lookup stays on the worker thread, and only delivery moves to the main thread.
            RiskTokenManager2.getInstance().postToMain(() -> deliver(extTypes));
        }

        private void deliver(List<SPSExtType> extTypes) {
            extCallback.result(extTypes);
        }
    }

    /**
     * Same as ExtTypeQueryTask, but for getSpsTypes and SPSResultCallback.
     */
    public static class TypeQueryTask implements Runnable {
        public SPSResultCallback callback;

        public TypeQueryTask(SPSResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (callback == null) {
                return;
            }

            Context context = RiskTokenManager2.getInstance().getAppContext();
            final List<SPSType> types = DisplayMonitor.getInstance().getSpsTypes(context);
            RiskTokenManager2.getInstance().postToMain(() -> deliver(types));
        }

        private void deliver(List<SPSType> types) {
            callback.result(types);
        }
    }

    private DisplayMonitor() {

    }

    /**
     * Lazily creates the singleton under the class lock.
     */
    public static DisplayMonitor getInstance() {
        if (instance == null) {
            synchronized (DisplayMonitor.class) {
                if (instance == null) {
                    instance = new DisplayMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Records a display on add or change and drops it on removal. Calls are synchronized with
     * describeDisplays, so the map and its text stay consistent.
     */
    private synchronized void updateDisplayState(boolean state, int displayId, Display display) {
        // The built-in display is never tracked; only extra displays count.
        if (displayId == Display.DEFAULT_DISPLAY) {
            return;
        }

        StringBuilder builder;

        if (state) {
            // A display already recorded is not updated again, so its timestamp and text stay as
            // they were on first sight.
            if (displayStates.containsKey(displayId)) {
                return;
            }

            builder = new StringBuilder();

            if (display != null) {
                // Read by reflection; any result that is not an Integer fails the check below and
                // nothing is recorded.
                Object type = ReflectionUtils.invokeInstanceNoArgs(display, StringDecoder.decode("111201210C0612", "vwuuuvwww"));
                int flags = display.getFlags();
                int displayState = display.getState();

                // Only displays of the expected type and state, without flag 0x80, are recorded
                if (!(type instanceof Integer) || Integer.valueOf(5).compareTo((Integer) type) != 0 || displayState != 2 || (flags & 0x80) != 0) {
                    return;
                }

                builder.append(display.getName());
                builder.append(StringDecoder.decode("5B", "wuwuvuuww"));
                Object category = ReflectionUtils.invokeInstanceNoArgs(display, StringDecoder.decode("1013033A001812052716151C14101339161A12", "wvwuwvwww"));
                builder.append(category);
                builder.append(StringDecoder.decode("59", "uuvuuuvvw"));
                Object id = ReflectionUtils.invokeInstanceNoArgs(display, StringDecoder.decode("121003210F0613", "uuwuvvvwu"));
                builder.append(id);
                builder.append(StringDecoder.decode("5A", "vwvuvwuuu"));
                builder.append(display.getFlags());
                builder.append(StringDecoder.decode("5B", "wwwvwwuuu"));
                builder.append(display.getState());

                displayStates.put(displayId, new Pair<>(System.currentTimeMillis(), builder.toString()));
            } else {
                // With no Display object, the id is still recorded, with an empty description.
                displayStates.put(displayId, new Pair<>(System.currentTimeMillis(), builder.toString()));
            }
        } else if (displayStates.containsKey(displayId)) {
            displayStates.remove(displayId);
        }
    }

    /**
     * Returns -1 when configure has not set audioManager yet or when getMode throws; -1 never
     * equals MODE_IN_COMMUNICATION.
     */
    private int getAudioMode() {
        if (audioManager != null) {
            try {
                return audioManager.getMode();
            } catch (Throwable ignored) {

            }
        }

        return -1;
    }

    /**
     * Static accessors through which the anonymous pollRunnable reads and writes this instance's
     * fields.
     */
    public static long getIntervalMs(DisplayMonitor instance) {
        return instance.intervalMs;
    }

    public static boolean isEnabled(DisplayMonitor instance) {
        return instance.enabled;
    }

    public static boolean setEnabled(DisplayMonitor instance, boolean enabled) {
        return instance.enabled = enabled;
    }

    public static Runnable getPollRunnable(DisplayMonitor instance) {
        return instance.pollRunnable;
    }

    public static IRemoteData setRemoteService(DisplayMonitor instance, IRemoteData remoteService) {
        return instance.remoteService = remoteService;
    }

    @Override
    public void onDisplayAdded(int displayId) {
        Display display = displayManager != null ? displayManager.getDisplay(displayId) : null;
        updateDisplayState(true, displayId, display);
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        // Removal never uses the Display object; the id alone decides what is dropped.
        Display display = displayManager != null ? displayManager.getDisplay(displayId) : null;
        updateDisplayState(false, displayId, display);
    }

    @Override
    public void onDisplayChanged(int displayId) {
        Display display = displayManager != null ? displayManager.getDisplay(displayId) : null;
        updateDisplayState(true, displayId, display);
    }

    /**
     * newRequest applies the interval and the enabled flag and starts the poll once. enablePoll
     * controls binding the remote service, and the rest registers the display and window
     * listeners.
     */
    public void configure(boolean enablePoll, boolean newRequest, long interval, boolean immediate) {
        if (newRequest) {
            // An interval of 0 or -5 becomes 60000 ms, while 30000 stays 30000.
            intervalMs = interval <= 0 ? DEFAULT_INTERVAL_MS : interval;
            enabled = immediate;
            if (!pollPosted.getAndSet(true)) {
                TaskScheduler.post(pollRunnable);
            }
        }

        // Status 3001 forces binding, but the process check that follows can still turn it off, so
        // a failed check always wins.
        if (RiskTokenManager2.getInstance().isStatus3001()) {
            LogUtils2.logDebug(StringDecoder.decode("0605055806194D5517075505580514", "uuvuvvwuu"));
            enablePoll = true;
        }

        if (!DeviceInfo.isProcessCheckPassed()) {
            LogUtils2.logDebug(StringDecoder.decode("0506065B06184C57150456065B15161803", "vvuvvwvww"));
            enablePoll = false;
        }

        LogUtils2.logDebug(StringDecoder.decode("0606055A061A4D57150756055A1514194A", "uvvwvuwww") + enablePoll);
        if (enablePoll) {
            bindRemoteService(RiskTokenManager2.getInstance().getAppContext());
        }

        try {
            Context appContext = RiskTokenManager2.getInstance().getAppContext();
            // System services are fetched again on every call; describeDisplays, getAudioMode and
            // the listeners depend on them being set.
            displayManager = (DisplayManager) appContext.getSystemService(StringDecoder.decode("131E040619160F", "wwwvuwvuv"));
            audioManager = (AudioManager) appContext.getSystemService(StringDecoder.decode("1703111C19", "vvuuvvwuu"));
            WindowManager windowManager = (WindowManager) appContext.getSystemService(StringDecoder.decode("011C19131A01", "vuwwuvvvv"));

            // The listeners are registered only in ext callback mode; otherwise displayStates and
            // lastResult never change.
            if (RiskTokenManager2.getInstance().isExtCallback()) {
                // A null handler means the callbacks arrive on the calling thread's Looper.
                displayManager.registerDisplayListener(this, null);

                // The window callback is registered only on API level VANILLA_ICE_CREAM and above,
                // through a method looked up by name that takes an Executor and a Consumer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    Executor executor = appContext.getMainExecutor();

                    if (executor != null) {
                        Method method = windowManager.getClass().getMethod(StringDecoder.decode("1711132616051212192410141A07131E191035141B191716141C", "vuwuuwwww"), Executor.class, Consumer.class);
                        // Each Integer the Consumer receives overwrites lastResult. A missing
                        // method throws, and the catch below absorbs it.
                        method.invoke(windowManager, executor, (Consumer<Integer>) lastResult::set);
                    }
                }
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Builds the SPSType list from config request 69, then adds ROOT and HOOK if local checks find
     * them and they are absent.
     */
    public List<SPSType> getSpsTypes(Context context) {
        long startTime = SystemClock.elapsedRealtime();
        RiskTokenManager2.getInstance().initContext(context);

        ArrayList<SPSType> spsTypes = new ArrayList<>();

        ShpssResponse response = ConfigClient.createResult(69);
        // Only result code 1 with a non-empty value is parsed; any other reply leaves the list
        // empty at this point.
        if (response.resultCode == 1 && !TextUtils.isEmpty(response.value)) {
            try {
                // The value is a separator-joined list of ordinal indexes into SPSType.values().
                String[] values = response.value.split(StringDecoder.decode("59", "uuwwvwvwu"));
                for (String value : values) {
                    int type = Integer.parseInt(value);

                    // Out-of-range indexes are skipped. A non-number throws, which ends parsing
                    // but keeps the types already added.
                    if (type >= 0 && type < SPSType.values().length) {
                        spsTypes.add(SPSType.values()[type]);
                    }
                }
            } catch (Throwable ignored) {

            }
        }

        // The ROOT check goes through the bound service and yields ROOT only for result code 1
        // with a value. Unbound, getConfig returns an empty response.
        if (!spsTypes.contains(SPSType.ROOT)) {
            ShpssResponse rootResponse = getConfig(36);

            if (rootResponse.resultCode == 1 && !TextUtils.isEmpty(rootResponse.value)) {
                spsTypes.add(SPSType.ROOT);
            }
        }

        // Hook detection runs only when the config reply did not already list HOOK.
        if (!spsTypes.contains(SPSType.HOOK) && HookDetector.getInstance().detect(null)) {
            spsTypes.add(SPSType.HOOK);
        }

        LogUtils2.logDebug(StringDecoder.decode("0605055807194D551506014B", "uuvuwvwuv") + (SystemClock.elapsedRealtime() - startTime));
        return spsTypes;
    }

    /**
     * Queries the remote service. It returns a new, empty ShpssResponse when the service is
     * unbound, the call throws, or the reply is null, so callers never receive null.
     */
    private ShpssResponse getConfig(int requestId) {
        ShpssResponse response = null;

        if (remoteService != null) {
            try {
                response = remoteService.fetchResult(requestId);
            } catch (Throwable t) {
                LogUtils2.logErrorThrowable(t);
            }
        }

        if (response == null) {
            response = new ShpssResponse();
        }

        return response;
    }

    /**
     * Runs getExtTypes on TaskScheduler; if posting fails, the callback receives null on the
     * caller's thread.
     */
    public void fetchExtTypesAsync(Context context, SPSExtResultCallback callback) {
        RiskTokenManager2.getInstance().initContext(context);

        if (!TaskScheduler.post(new ExtTypeQueryTask(callback)) && callback != null) {
            callback.result(null);
        }
    }

    /**
     * Parses config request 70 as a JSON array of JSON-object strings and keeps only entries with
     * type 100 or above. A type-101 entry is then synthesized from live state if none came back.
     */
    public List<SPSExtType> getExtTypes(Context context) {
        long startTime = SystemClock.elapsedRealtime();
        RiskTokenManager2.getInstance().initContext(context);

        ArrayList<SPSExtType> extTypes = new ArrayList<>();
        boolean containRecord = false;

        ShpssResponse response = ConfigClient.createResult(70);
        // Here the success code is 2, not the 1 that getSpsTypes expects.
        if (response.resultCode == 2 && !TextUtils.isEmpty(response.value)) {
            try {
                JSONArray jsonArray = new JSONArray(response.value);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    String text = jsonArray.optString(i);
                    if (!text.isEmpty()) {
                        JSONObject item = new JSONObject(text);
                        int type = item.optInt(StringDecoder.decode("02", "vvvvuwuww"));

                        if (type >= 100) {
                            // Each kept item overwrites the flag, so the last one decides: types
                            // 101 then 102 leave it false, and a second 101 is added below.
                            containRecord = type == 101;
                            int status = item.optInt(StringDecoder.decode("1202", "wvvwvuuwu"));
                            String extra = item.optString(StringDecoder.decode("1E", "wwuvuwvvu"));
                            SPSExtType extType = new SPSExtType(type, status, extra);
                            extTypes.add(extType);
                        }
                    }
                }
            } catch (Throwable ignored) {

            }
        }

        // A type-101 entry is synthesized only while the audio mode is MODE_IN_COMMUNICATION.
        if (!containRecord) {
            int mode = getAudioMode();

            if (mode == AudioManager.MODE_IN_COMMUNICATION) {
                String displayInfo = describeDisplays();

                if (!TextUtils.isEmpty(displayInfo)) {
                    SPSExtType extType = new SPSExtType(101, 1, displayInfo);
                    extTypes.add(extType);
                } else {
                    // With no secondary display recorded, a window report of 1 still produces the
                    // entry, with the audio mode appended to its text.
                    if (lastResult.get() == 1) {
                        SPSExtType extType = new SPSExtType(101, 1, StringDecoder.decode("475B", "vwvwvuvuw") + mode);
                        extTypes.add(extType);
                    }
                }
            }
        }

        LogUtils2.logDebug(StringDecoder.decode("06070658071A4C57130D03581604014B", "uwuuwuvwv") + (SystemClock.elapsedRealtime() - startTime));
        return extTypes;
    }

    /**
     * Reconfigures without binding the service and with the poll's first run idle; the poll is
     * posted only if it has not been posted before.
     */
    public void updateConfig(boolean newRequest, long interval) {
        configure(false, newRequest, interval, false);
    }

    /**
     * Same as fetchExtTypesAsync, but for getSpsTypes through TypeQueryTask.
     */
    public void fetchTypesAsync(Context context, SPSResultCallback callback) {
        RiskTokenManager2.getInstance().initContext(context);

        if (!TaskScheduler.post(new TypeQueryTask(callback)) && callback != null) {
            callback.result(null);
        }
    }
}
