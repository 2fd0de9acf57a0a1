/*
 * Public entry point of the SDK, built as a lazily created singleton that forwards most calls to
 * RiskTokenManager, RiskTokenManager2, SignatureManager, DisplayMonitor and Logger2. init is
 * expected first: it keeps the host callback, hands the context to RiskTokenManager2, and fully
 * initializes only in the main process unless the process check is turned off. The token and id
 * methods each refresh the context held by RiskTokenManager2 with their own argument before
 * delegating. Log output bound for the host goes through logToCallback, which keeps failures in
 * the host callback from reaching the SDK.
 */
package com.dalveren.shpssdk.risk;

import android.content.Context;
import android.util.Log;

import com.dalveren.shpssdk.SPSCallback;
import com.dalveren.shpssdk.SPSExtResultCallback;
import com.dalveren.shpssdk.SPSExtType;
import com.dalveren.shpssdk.SPSResultCallback;
import com.dalveren.shpssdk.SPSRiskTokenCallback;
import com.dalveren.shpssdk.SPSType;
import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.display.DisplayMonitor;

import java.util.HashMap;
import java.util.List;

import javax.net.ssl.KeyManager;

public class SpsManager {
    private static final String TAG = StringDecoder.decode("252625273121", "vvvwuuuuv");
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile SpsManager instance = null;
    /**
     * Set by init and read by logToCallback; while it is null, no log reaches the host.
     */
    private SPSCallback callback;

    /**
     * Plain settings holder read by RiskTokenManager2.init. Fields left unset keep Java defaults
     * (0, false, null), and the maps start empty so callers can add entries directly.
     */
    public static class InitConfig {
        public Context context;
        public String appId;
        public String accessKey;
        public String host;
        public int sdkType;
        public SPSCallback callback;
        public HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> headers = new HashMap<>();
        public KeyManager[] keyManagers = null;
        public int retryCount;
        public long timeoutMs;
        public boolean useSsl;
        public boolean ignoreProcessCheck;
        public boolean debugMode;
        public boolean enableSigning;
        public long timestamp;
        public boolean isTest;
        /** crt entries (name to certificate) handed to ApiClient.configureSsl with keyManagers. */
        public HashMap<String, String> sslConfig = new HashMap<>();
        /** Cloud project number for the integrity token; 0 skips it. */
        public long cldNumber;
        /** Priority of the worker thread. */
        public int threadPriority;
        public String riskKey;
        /** 0 means unset: RiskTokenManager2 fills it from the metadata once. */
        public int riskStatus;
        public String sessionKey;
        public boolean extFlag;
        public boolean displayMonitorEnabled;
        public boolean displayReportEnabled;
        public long displayIntervalMillis;
        public boolean displayFlag;
        public boolean enableProcess;
        public String configData;
        public String appendingData;
        public boolean multiProcessInit;
    }

    private SpsManager() {
    }

    // Stack trace printing is intentionally suppressed.
    public static void printStackTraceShield(Throwable e) {
    }

    /**
     * Checks once without the lock and again under the class lock, so two threads making the first
     * call cannot create two instances.
     */
    public static SpsManager getInstance() {
        if (instance == null) {
            synchronized (SpsManager.class) {
                if (instance == null) {
                    instance = new SpsManager();
                }
            }
        }
        return instance;
    }

    public byte[] processBytes(byte[] input, boolean encrypt) {
        return RiskTokenManager.getInstance().processBytes(input, encrypt);
    }

    public String getDeviceId() {
        return RiskTokenManager.getInstance().getDeviceIdOrDefault();
    }

    public String getUniqueId() {
        return RiskTokenManager.getInstance().getUniqueId();
    }

    public List<SPSType> getSpsTypes(Context context) {
        return DisplayMonitor.getInstance().getSpsTypes(context);
    }

    public void fetchTypesAsync(Context context, SPSResultCallback callback) {
        DisplayMonitor.getInstance().fetchTypesAsync(context, callback);
    }

    public String loadAndCache(String sessionId) {
        return SignatureManager.loadAndCache(sessionId);
    }

    public String getRiskToken(Context context) {
        RiskTokenManager2.getInstance().initContext(context);
        return RiskTokenManager.getInstance().fetchRiskToken();
    }

    public boolean decryptAndStore(String signature, String token, String data) {
        return SignatureManager.decryptAndStore(signature, token, data);
    }

    // Level 7 messages are never forwarded to the host callback.
    public void logToCallback(int level, String message) {
        try {
            // A null callback means init has not run or was given none. A null message becomes an
            // empty string so the host never receives null, and anything thrown by the host's
            // spsLog is caught below.
            if (callback != null && level != 7) {
                String msg = message;
                if (message == null) {
                    msg = "";
                }
                callback.spsLog(level, msg);
            }
        } catch (Throwable t) {
            printStackTraceShield(t);
        }
    }

    public String buildSignedPayload(String input) {
        return SignatureManager.buildSignedPayload(input);
    }

    /**
     * fallbackToken is passed unchanged to RiskTokenManager.requestToken along with the callback.
     */
    public void requestToken(Context context, SPSRiskTokenCallback callback, int fallbackToken) {
        RiskTokenManager2.getInstance().initContext(context);
        RiskTokenManager.getInstance().requestToken(callback, fallbackToken);
    }

    public void fetchExtTypesAsync(Context context, SPSExtResultCallback callback) {
        DisplayMonitor.getInstance().fetchExtTypesAsync(context, callback);
    }

    public String getSdkVersion() {
        return Logger2.getVersion();
    }

    public List<SPSExtType> getExtTypes(Context context) {
        return DisplayMonitor.getInstance().getExtTypes(context);
    }

    public String getIdWithFlag(Context context, String input, boolean enableFlag) {
        RiskTokenManager2.getInstance().initContext(context);
        return RiskTokenManager.getInstance().getIdWithFlag(input, enableFlag);
    }

    /**
     * Returns true only after RiskTokenManager2.init has run. The callback is stored before
     * anything else so the log calls below can reach the host. Example: called from a secondary
     * process without ignoreProcessCheck, init logs that process name at priority 5 and returns
     * false without initializing.
     */
    public boolean init(InitConfig config) {
        try {
            Logger2.report(128, Logger2.ErrorCode.INIT_START);
            callback = config.callback;
            RiskTokenManager2.getInstance().initContext(config.context);
            if (config.ignoreProcessCheck || DeviceInfo.isMainProcess(config.context)) {
                logToCallback(6, TAG);
                RiskTokenManager2.getInstance().init(config);
                return true;
            }
            String processName = DeviceInfo.getProcessName(config.context);
            logToCallback(5, StringDecoder.decode("1F1856", "vvvwwuwuu") + processName);
            return false;
        } catch (Throwable e) {
            // Any failure, including one thrown from RiskTokenManager2.init, is sent to the host
            // at priority 6 with the full stack trace and yields false.
            logToCallback(6, Log.getStackTraceString(e));
            printStackTraceShield(e);
            return false;
        }
    }

    /**
     * Delegates to RiskTokenManager2; SpsManager holds no such state itself.
     */
    public boolean isStateActive() {
        return RiskTokenManager2.getInstance().isStateActive();
    }
}
