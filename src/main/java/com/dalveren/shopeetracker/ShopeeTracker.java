package com.dalveren.shopeetracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.ShopeeTrackerConfigImpl;
import com.dalveren.app.application.SplLoggerHandler;
import com.dalveren.app.application.TrackingMetaFactory;
import com.dalveren.shopeetracker.bimodel.TrackingMeta;
import com.dalveren.shopeetracker.callbacks.ClearDatabaseListener;
import com.dalveren.shopeetracker.callbacks.DefaultListener;
import com.dalveren.shopeetracker.callbacks.ForeBackEventListener;
import com.dalveren.shopeetracker.callbacks.NTPListener;
import com.dalveren.autotracker.callbacks.ActivityTrackingCallbacks;
import com.dalveren.shopeetracker.callbacks.TrackerLifecycleCallbacks;
import com.dalveren.shopeetracker.data.mmap.MMAPProcessor;
import com.dalveren.shopeetracker.duration.DurationManager;
import com.dalveren.shopeetracker.interfaces.ShopeeTrackerConfigInterface;
import com.dalveren.shopeetracker.interfaces.TrackLogger;
import com.dalveren.shopeetracker.manager.ExecutorsManager;
import com.dalveren.shopeetracker.manager.SessionManager;
import com.dalveren.shopeetracker.mmp.MmpSafeTask;
import com.dalveren.shopeetracker.rcmd.RCMDStoreConfigInterface;
import com.dalveren.shopeetracker.utils.LoggerHandler;

import java.util.UUID;

import kotlin.jvm.functions.Function0;

/**
 * Front of the tracking SDK: the context, the host's config and tracking meta, the log handler and
 * the switches the senders read. initialize() builds the one instance from the application and
 * starts following the app's foreground state.
 */
public final class ShopeeTracker {

    /**
     * Settings naming the upload endpoints; with none set the senders skip uploading.
     */
    public static final String TRACKING_URL_PROPERTY = "shopeetracker.tracking_url";
    public static final String APMS_TRACKING_URL_PROPERTY = "shopeetracker.apms_tracking_url";

    private static final String PREFS_NAME = "shopee_tracker";
    private static final String KEY_MMP_ID = "mmp_id";

    private static volatile ShopeeTracker instance;

    private final Context context;
    private final ShopeeTrackerConfigInterface configInstance;
    private final LoggerHandler handler;
    private final TrackerLifecycleCallbacks lifecycleCallbacks;
    private Function0<TrackingMeta> trackingMetaFunction;
    private TrackingMeta trackingMeta;
    private String trackingUrl;
    private String apmsTrackingUrl;
    private boolean enabled = true;
    private boolean enableZstd;
    private boolean enableNtp;
    private boolean enableSubProcessSender;
    private MMAPProcessor ubtMMAPProcess;
    private TrackLogger trackLogger;
    private RCMDStoreConfigInterface rcmdStoreConfigInterface;

    private ShopeeTracker(Context context, ShopeeTrackerConfigInterface configInstance,
                          Function0<TrackingMeta> trackingMetaFunction, LoggerHandler handler) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.configInstance = configInstance;
        this.trackingMetaFunction = trackingMetaFunction;
        this.handler = handler;
        this.trackingUrl = System.getProperty(TRACKING_URL_PROPERTY, "");
        this.apmsTrackingUrl = System.getProperty(APMS_TRACKING_URL_PROPERTY, "");
        this.lifecycleCallbacks = new TrackerLifecycleCallbacks();
    }

    /**
     * Builds the tracker once from the running application; later calls do nothing.
     */
    public static void initialize() {
        if (instance != null) {
            return;
        }
        synchronized (ShopeeTracker.class) {
            if (instance != null) {
                return;
            }
            ShopeeApplication application = ShopeeApplication.getInstance();
            ShopeeTracker tracker = new ShopeeTracker(application, new ShopeeTrackerConfigImpl(application),
                    TrackingMetaFactory.INSTANCE, new SplLoggerHandler());
            tracker.lifecycleCallbacks.addListener(new ForeBackEventListener());
            tracker.lifecycleCallbacks.addListener(new ClearDatabaseListener());
            tracker.lifecycleCallbacks.addListener(new NTPListener());
            tracker.lifecycleCallbacks.addListener(new ActivityTrackingCallbacks());
            tracker.lifecycleCallbacks.addListener(new DefaultListener() {
                @Override
                public void onAppInForeground(Activity activity) {
                    DurationManager.INSTANCE.enterForeground();
                }

                @Override
                public void onAppInBackground(Activity activity) {
                    DurationManager.INSTANCE.enterBackground();
                }
            });
            ((Application) tracker.context).registerActivityLifecycleCallbacks(tracker.lifecycleCallbacks);
            instance = tracker;
        }
        // The first open of an install sends the install action (MMPUtil), off the caller's thread.
        ExecutorsManager.getDataService().execute(new MmpSafeTask());
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static ShopeeTracker getInstance() {
        ShopeeTracker tracker = instance;
        if (tracker == null) {
            throw new IllegalStateException("ShopeeTracker is not initialized");
        }
        return tracker;
    }

    public Context getContext() {
        return context;
    }

    public ShopeeTrackerConfigInterface getConfigInstance() {
        return configInstance;
    }

    /**
     * The same host config, for readers that may run before one is set.
     */
    public ShopeeTrackerConfigInterface getShopeeTrackerConfig() {
        return configInstance;
    }

    public LoggerHandler getHandler() {
        return handler;
    }

    /**
     * Built by the meta function on first use, and again after the function is replaced.
     */
    public synchronized TrackingMeta getTrackingMeta() {
        if (trackingMeta == null && trackingMetaFunction != null) {
            trackingMeta = trackingMetaFunction.invoke();
        }
        return trackingMeta;
    }

    public synchronized void setTrackingMetaFunction(Function0<TrackingMeta> function) {
        this.trackingMetaFunction = function;
        this.trackingMeta = null;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getApmsTrackingUrl() {
        return apmsTrackingUrl;
    }

    public boolean isForeground() {
        return lifecycleCallbacks.isForeground();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnableZstd() {
        return enableZstd;
    }

    public boolean isEnableNtp() {
        return enableNtp;
    }

    public boolean enableSubProcessSender() {
        return enableSubProcessSender;
    }

    /**
     * The memory-mapped event queue, or null when the events go straight to the database.
     */
    public MMAPProcessor getUbtMMAPProcess() {
        return ubtMMAPProcess;
    }

    /**
     * Told about each upload of cached events; none unless the host sets one.
     */
    public TrackLogger getTrackLogger() {
        return trackLogger;
    }

    public void setTrackLogger(TrackLogger trackLogger) {
        this.trackLogger = trackLogger;
    }

    /**
     * Which events to keep for recommendations; none are kept unless the host sets one.
     */
    public RCMDStoreConfigInterface getRcmdStoreConfigInterface() {
        return rcmdStoreConfigInterface;
    }

    public void setRcmdStoreConfigInterface(RCMDStoreConfigInterface rcmdStoreConfigInterface) {
        this.rcmdStoreConfigInterface = rcmdStoreConfigInterface;
    }

    public String getSessionId() {
        return SessionManager.getSessionId();
    }

    /**
     * The install's MMP id: made once and kept in the tracker's preferences.
     */
    public synchronized String getMMPID() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String mmpId = preferences.getString(KEY_MMP_ID, null);
        if (mmpId == null || mmpId.isEmpty()) {
            mmpId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_MMP_ID, mmpId).apply();
        }
        return mmpId;
    }
}
