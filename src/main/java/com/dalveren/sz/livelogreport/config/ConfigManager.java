/*
 * Bridges a native configuration library to Java. One lazily created shared instance holds three
 * config model objects, and its wrappers pass calls to native methods for the config body, its
 * digest, URL fetches and network events. The static initializer must load the library before any
 * native method can run. Each instance wrapper catches any Throwable, including a link error when
 * the library is absent, and returns "" or does nothing instead.
 */
package com.dalveren.sz.livelogreport.config;

import android.annotation.SuppressLint;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;
import com.dalveren.sz.livelogreport.config.model.CorePlayerConfigData;
import com.dalveren.sz.livelogreport.config.model.LiveLogConfigData;
import com.dalveren.sz.livelogreport.config.model.RtcConfigData;

public class ConfigManager {

    private final String TAG = "ConfigManager";
    /**
     * Set only when the static initializer's load succeeds, and read only by setConfigContent.
     */
    private static boolean isSoloaded;

    static {
        // A load failure is swallowed so the class still initializes; isSoloaded stays false and
        // later native calls fail inside their wrappers.
        try {
            loadLibraryWithFallback("mmcxlog");
            isSoloaded = true;
        } catch (Throwable ignored) {
        }
    }

    // Uses the fallback loader when the system loader fails and the fallback is enabled.
    @SuppressLint("LogNotTimber")
    public static void loadLibraryWithFallback(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable e) {
            // With the fallback disabled, the original error is rethrown unchanged, and the static
            // initializer then swallows it.
            if (!RelinkerLoader.useRelinker) {
                throw e;
            }
            RelinkerLoader.loadLibrary(libName);
        }
    }

    private native String getMd5String();

    private native String getConfigBody();

    private native String fetchUrl(String url, int timeout);

    private native String fetchUrlV2(String url, String configId, int frameworkType,
            int report, int retryCount);

    private native void updateNetSpeed(int speed);

    private native void onNetChanged();

    private static native void setConfigBody(String content);

    private RtcConfigData rtcConfigData;

    private CorePlayerConfigData corePlayerConfigData;

    private LiveLogConfigData liveLogConfigData;

    /**
     * Constructing each model class here runs that class's own library load in its static
     * initializer.
     */
    private ConfigManager() {
        rtcConfigData = new RtcConfigData();
        corePlayerConfigData = new CorePlayerConfigData();
        liveLogConfigData = new LiveLogConfigData();
    }

    private static volatile ConfigManager sInstance = null;

    /**
     * The volatile field lets the unlocked first check see a fully built instance, and the locked
     * second check keeps racing threads from creating two instances.
     */
    public static ConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (ConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigManager();
                }
            }
        }

        return sInstance;
    }

    public RtcConfigData getRtcConfigData() {
        return rtcConfigData;
    }

    public CorePlayerConfigData getCorePlayerConfigData() {
        return corePlayerConfigData;
    }

    public LiveLogConfigData getLiveLogConfigData() {
        return liveLogConfigData;
    }

    /**
     * Static, so content can be pushed before getInstance is called. Calling it runs the static
     * initializer first, and if the load failed, the content is dropped without notice.
     */
    public static void setConfigContent(String configContent) {
        if (isSoloaded)
            setConfigBody(configContent);
    }

    /**
     * Returns "" when the native call throws, so callers cannot tell a failure from an empty
     * digest; the fetch and config getters below work the same way.
     */
    public String getMd5ConfigStr() {
        String configId = "";
        try {
            configId = getMd5String();
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
        return configId;
    }

    public String getConfigData() {
        String configData = "";
        try {
            configData = getConfigBody();
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
        return configData;
    }

    public String fetchMMSDataUrl(String url, int timeout) {
        String configData = "";
        try {
            configData = fetchUrl(url, timeout);
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
        return configData;
    }

    public String fetchMMSDataUrl(String url, String configId, int frameworkType,
            int report, int retryCount) {
        String configData = "";
        try {
            configData = fetchUrlV2(url, configId, frameworkType, report, retryCount);
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
        return configData;
    }

    public void startDownload(String url) {
    }

    public void addDownloadSize(String url) {
    }

    public void pauseDownload(String url) {
    }

    /**
     * Native failures are swallowed, so a speed update can be lost without any signal to the
     * caller.
     */
    public void updateNetworkSpeed(int speed) {

        try {
            updateNetSpeed(speed);
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    public void onNetworkChanged() {
        try {
            onNetChanged();
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }


}
