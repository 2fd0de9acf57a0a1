package com.dalveren.shpssdk;

import android.content.Context;
import android.text.TextUtils;

import com.dalveren.shpssdk.risk.DeviceInfo;
import com.dalveren.shpssdk.risk.Logger2;
import com.dalveren.shpssdk.risk.SpsManager;
import com.dalveren.shpssdk.risk.RiskTokenManager2;
import com.dalveren.shpssdk.config.settings.ConfigManager2;
import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.task.TaskScheduler;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.net.ssl.KeyManager;

import org.json.JSONObject;

/**
 * Public entry point of the SDK. Almost every method only forwards to the SpsManager, ConfigClient
 * or ConfigManager2 singletons.
 */
public class SHPSSDK {

    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private static volatile SHPSSDK instance;

    private SHPSSDK() {

    }

    /**
     * <p>
     * SDK is a global singleton.  (This method is thread safe.)
     * </p>
     * @return SHPSSDK instance
     */
    public static SHPSSDK getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (SHPSSDK.class) {
                if (instance == null) {
                    instance = new SHPSSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Turns a flat JSON object into a string map. Null or empty input yields a single fixed error
     * entry. On a parse failure, entries read before the failure are kept alongside a fixed error
     * entry. This method never throws.
     */
    private Map<String, String> parseResponseMap(String resp) {
        Hashtable<String, String> rsp1 = new Hashtable<String, String>();
        if (resp != null && !resp.isEmpty()) {
            try {
                JSONObject object = new JSONObject(resp);
                Iterator<String> keys = object.keys();
                String key = null;
                while(keys.hasNext()) {
                    key = keys.next();
                    rsp1.put(key, object.getString(key));
                }
            } catch (Exception e){
                rsp1.put(StringDecoder.decode("0F5A0414055B111E0D1A12", "wwwuuvwwu"),
                        StringDecoder.decode("120E3D003F1F18123F1A261E3B35341E2F253E413E333F063E363C033E1D18113C1E3F4F", "wwwwvuwuv"));
            }
            return rsp1;
        }
        rsp1.put(StringDecoder.decode("0D5B0517065A131C0D1813", "uvvvvwuuu"),
                StringDecoder.decode("130C3D023C1D1A103E1B241E3936361C2D243F433E3138043C343D023C1D1A123E1C3D4E", "vuwuuwuww"));
        return rsp1;
    }

    /**
     * <p>
     * Passes a server response string to the SDK.
     * </p>
     * @param resp response string
     */
    public void notifyResponse(String resp) {
        if (resp == null) {
            return;
        }

        // Uses String.getBytes(), so the platform default charset decides the encoding.
        ConfigClient.notifyResponse(resp.getBytes());
    }

    /**
     * <p>
     * Updates the request configuration; failures are ignored.
     * </p>
     * @param configjson configuration string
     */
    public void updateRequestCfg(String configjson) {
        try {
            // A null configjson throws inside the try and is silently ignored, like any other
            // failure.
            ConfigClient.updateRequestConfig(configjson.getBytes());
        } catch (Throwable e) {
            // do nothing
        }
    }

    /**
     * <p>
     * Fetches risk data asynchronously.
     * </p>
     * @param context
     * @param callback receives the result
     */
    public void getRiskAsync(Context context, SPSResultCallback callback){
        SpsManager.getInstance().fetchTypesAsync(context, callback);
    }

    /**
     * <p>
     * Fetches risk data synchronously.
     * </p>
     * @param context
     * @return risk data
     */
    public List<SPSType> getRiskSync(Context context) {
        return SpsManager.getInstance().getSpsTypes(context);
    }

    /**
     * <p>
     * Fetches extended risk data asynchronously.
     * </p>
     * @param context
     * @param callback receives the result
     */
    public void getExtRiskAsync(Context context, SPSExtResultCallback callback) {
        SpsManager.getInstance().fetchExtTypesAsync(context, callback);
    }

    /**
     * <p>
     * Fetches extended risk data synchronously.
     * </p>
     * @param context
     * @return extended risk data
     */
    public List<SPSExtType> getExtRiskSync(Context context) {
        return SpsManager.getInstance().getExtTypes(context);
    }

    /**
     * <p>
     * Clears the current session; the arguments are not used.
     * </p>
     */
    public void changeRegion(String AppId, String region) {
        ConfigManager2.getInstance().clearSession();
    }

    /**
     * <p>Sets the refer URL.</p>
     * @param referURL
     */
    public void setReferURL(String referURL) {
        ConfigClient.setConfigValue(65499, referURL);
    }

    /**
     * <p>Returns the long token.</p>
     * @return
     */
    public String getLongToken() {
        return SpsManager.getInstance().getDeviceId();
    }

    /**
     * <p>Returns the short token.</p>
     * @return
     */
    public String getShortToken() {
        String s = SpsManager.getInstance().getUniqueId();
        return s;
    }

    /**
     * <p>Asynchronous interface for getting risk tokens.</p>
     * @param context
     * @param callback
     * @param type
     */
    public void getRiskTokenAsync(final Context context, final SPSRiskTokenCallback callback, final int type) {
        SpsManager.getInstance().requestToken(context, callback, type);
    }

    /**
     * <p>Synchronous interface for getting risk tokens.</p>
     * @param context
     * @return risk token.
     */
    public String getRiskToken(final Context context){
        return SpsManager.getInstance().getRiskToken(context);
    }

    /**
     * <p>Synchronous interface for getting a soft token.</p>
     * @param key
     * @return softtoken.
     */
    public String getSoftToken(final String key){
       return SpsManager.getInstance().loadAndCache(key);
    }

    /**
     * <p>Returns the SDK status.</p>
     * @return
     */
    public String getStatus(){
        return String.valueOf(RiskTokenManager2.getInstance().getRiskStatus());
    }

    /**
     * <p>Returns the SDB data for the given bytes.</p>
     * @param origin input bytes.
     * @param push flag passed on to the SDK.
     * @return result bytes.
     */
    public byte[] getSHPSECSDBData(byte[] origin, boolean push) {
        return SpsManager.getInstance().processBytes(origin, push);
    }

 /**
  *<p>Returns SEC data for the given input.</p>
  */
 public String getSHPSECData(Context context, String origin) {
     return SpsManager.getInstance().getIdWithFlag(context, origin, true);
 }

    /**
     * <p>The flag is ignored; behaves like getSHPSECData(Context, String).</p>
     */
    public String getSHPSECData(Context context, String origin, boolean push) {
        return SpsManager.getInstance().getIdWithFlag(context, origin, true);
    }

    /**
     * <p>Returns all SEC data for the given input.</p>
     * @param context
     * @param origin original data.
     * @return
     */
    public String getSHPSECAllData(Context context, String origin) {
        return SpsManager.getInstance().getIdWithFlag(context, origin, false);
    }

    /**
     * <p>Returns current state of the SPS-SDK.</p>
     * @return true if the sdk is initialised, otherwise false.
     */
    public boolean isInitialised() {
        boolean b =SpsManager.getInstance().isStateActive();
        return b;
    }

    public boolean plantSeed(String securityData, String negotiateId, String sessionId) {
        return SpsManager.getInstance().decryptAndStore(securityData, negotiateId, sessionId);
    }

    /**
     * Runs a defense request for the given interface term and parses the result into a map.
     */
    public Map<String, String> requestDefense(String interfaceTerm, byte[] postData) {
        Hashtable<String, String> rsp1 = new Hashtable<String, String>();
        // A null interfaceTerm gives an empty map. Any error from the request or from parsing
        // gives a map with one fixed error entry instead.
        if (interfaceTerm == null) {
            return rsp1;
        }

        try {
            String resp = ConfigClient.requestDefense(interfaceTerm.getBytes(), postData);
            return parseResponseMap(resp);
        } catch (Throwable e) {
            rsp1.put(StringDecoder.decode("0E5A0617065A101F0D1B12", "vwuvvwvvu"),
                    StringDecoder.decode("120F3D013E1D19113E1A271E3A34361F2C243E403E3232043F353D033F1D19103E1F3C4E", "wvwvwwvvw"));
            return rsp1;
        }
    }

    public String softTokenInit(String seed) {
        String token = SpsManager.getInstance().buildSignedPayload(seed);
        return token;
    }

    /**
     * Whether the current process is the SDK's own process.
     * @param context
     * @return
     */
    public boolean isInSpspdtProcess(Context context) {
        String processName = DeviceInfo.getProcessName(context);
        // When the process name is known, the check is a substring match against the fixed marker.
        // Otherwise it falls back to whether the process is isolated.
        if (!TextUtils.isEmpty(processName)) {
            return processName.contains("wvvvuvww");
        }
        return DeviceInfo.isIsolatedProcess();
    }

    /**
     * Collects init settings. Nothing reaches the SDK until build(). Unset values stay at their
     * defaults: false, 0, null, or empty maps.
     */
    public static class Builder {

        private Context context;
        private boolean firstPollExecute;
        private SPSCallback callback;
        private boolean pollEnabled;
        private long pollPeriodMillis;
        private boolean toggleEnabled;
        private final HashMap<String, String> customParams = new HashMap<String, String>();
        private final HashMap<String, String> httpHeaders = new HashMap<String, String>();
        private Executor threadPool;
        private KeyManager[] keyManagers = null;
        private boolean processEnabled;
        private int appId;
        private String configData;
        private long cldNumber;
        private String appendingData;
        private boolean multiProcessInit;
        private int threadPriority = 0;
        private String api;

        public Builder(Context context) {
            // A null context leaves the field null, and build() still passes it on. Otherwise the
            // application context is preferred over the given one.
            if (context == null) {
                return;
            } else {
                this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            }
        }

        public Builder api(String api){
            this.api = api;
            return this;
        }

        /**
         * <p>Sets the app id.</p>
         * @param appId APP Id.
         * @return
         */
        public Builder appId(int appId) {
            this.appId = appId;
            return this;
        }

        /**
         * <p>Sets the appending data.</p>
         * @param appendingData
         * @return
         */
        public Builder appendingData(String appendingData) {
            this.appendingData = appendingData;
            return this;
        }

        /**
         * <p>Passes the collected settings to the SDK for initialisation.</p>
         */
        public void build() {
            // The build report is sent before the config is assembled or init is called.
            Logger2.report(128, Logger2.ErrorCode.SDK_BUILD);
            SpsManager.InitConfig config = new SpsManager.InitConfig();
            config.context = this.context;
            config.callback = this.callback;
            config.displayFlag = this.firstPollExecute;
            config.displayMonitorEnabled = this.pollEnabled;
            config.displayIntervalMillis = this.pollPeriodMillis;
            config.displayReportEnabled = this.toggleEnabled;
            config.host = this.api;
            // The builder's maps are assigned by reference, not copied here, so crt or httpHeader
            // calls made after build() change the same map objects.
            config.sslConfig = this.customParams;
            config.headers = this.httpHeaders;
            config.keyManagers = this.keyManagers;
            config.appId = String.valueOf(this.appId);
            // Sets the executor on the shared TaskScheduler before init is called. A null executor
            // is passed through as is.
            TaskScheduler.getInstance().setMainExecutor(this.threadPool);
            config.enableProcess = this.processEnabled;
            config.configData = this.configData;
            config.cldNumber = this.cldNumber;
            config.appendingData = this.appendingData;
            config.multiProcessInit = this.multiProcessInit;
            config.ignoreProcessCheck = this.multiProcessInit;
            config.threadPriority = threadPriority;

            SpsManager.getInstance().init(config);
        }

        /**
         * <p>A callback.</p>
         * @param callback
         * @return
         */
        public Builder callback(SPSCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * <p>Sets the cld number.</p>
         * @param cldNumber
         * @return
         */
        public Builder cldNo(long cldNumber) {
            this.cldNumber = cldNumber;
            return this;
        }

        /**
         * <p>Sets the initial config data.</p>
         * @param configData initial data
         * @return
         */
        public Builder config(String configData) {
            this.configData = configData;
            return this;
        }

        /**
         * <p>Adds a crt entry; empty keys or values are ignored.</p>
         * @param key key of param.
         * @param value value of param.
         * @return
         */
        public Builder crt(String key, String value) {
            // Null or empty keys and values are skipped. A repeated key replaces the earlier
            // value.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.customParams.put(key, value);
            }
            return this;
        }

        /**
         *<p>Sets whether process support is enabled.</p>
         * @param process
         * @return
         */
        public Builder enableProcess(boolean process) {
            this.processEnabled = process;
            return this;
        }

        /**
         * <p>Sets multi-process initialisation.</p>
         * @param multiProcessInitEnable
         * @return
         */
        public Builder multiProcessInit(boolean multiProcessInitEnable) {
            this.multiProcessInit = multiProcessInitEnable;
            return this;
        }

        /**
         * <p>Add an http header; empty keys or values are ignored.</p>
         * @param key
         * @param value
         * @return
         */
        public Builder httpHeader(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.httpHeaders.put(key, value);
            }
            return this;
        }

        /**
         * <p>Add additional http headers.</p>
         * @param customHeaders key-value set.
         * @return
         */
        public Builder httpHeaders(Map<String, String> customHeaders) {
            if (customHeaders != null && !customHeaders.isEmpty()) {
                // Unlike httpHeader, entries are not filtered for empty keys or values. Existing
                // keys are overwritten, and a null or empty map is a no-op.
                this.httpHeaders.putAll(customHeaders);
            }
            return this;
        }

        /**
         * <p>Sets the key managers.</p>
         * @param keyManagers
         * @return
         */
        public Builder km(KeyManager... keyManagers) {
            // The array is stored as given, not copied. Calling km() with no arguments stores an
            // empty array, not null.
            this.keyManagers = keyManagers;
            return this;
        }

        /**
         * <p>Sets whether polling is enabled.</p>
         * @param enable
         * @return
         */
        public Builder poll(boolean enable) {
            this.pollEnabled = enable;
            return this;
        }

        /**
         * <p>Set poll first execute.</p>
         * @param pollFirstExecute
         * @return
         */
        public Builder pollFirstExecute(boolean pollFirstExecute) {
            this.firstPollExecute = pollFirstExecute;
            return this;
        }

        /**
         * <p>Set poll time.</p>
         * @param periodMillis
         * @return
         */
        public Builder pollPeriodMillis(long periodMillis) {
            this.pollPeriodMillis = periodMillis;
            return this;
        }

        /**
         * <p>Running thread pool</p>
         * @param threadPool
         * @return
         */
        public SHPSSDK.Builder setThreadPool(Executor threadPool) {
            this.threadPool = threadPool;
            return this;
        }

        /**
         * <p>Sets the thread priority; values outside -19..19 are ignored.</p>
         */
        public Builder threadPR(int priority) {
            // An out-of-range value keeps the previous priority, which is 0 if none was set. For
            // example, 20 is ignored, and 19 and -19 are accepted.
            if (priority >= -19 && priority <= 19) {
                this.threadPriority = priority;
            }
            return this;
        }

        /**
         * <p>Sets the toggle flag.</p>
         * @param enable
         * @return
         */
        public Builder toggle(boolean enable) {
            this.toggleEnabled = enable;
            return this;
        }
    }
}
