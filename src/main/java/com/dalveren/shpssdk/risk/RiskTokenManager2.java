/*
 * Holds one process-wide manager that starts the risk SDK and hands out a risk token, sourcing
 * that token from the Play Integrity standard API when a cloud project number is configured. init
 * moves the shared state from IDLE through LOADING to READY or FAILED, and the ordering of its
 * steps matters. The integrity flow has two asynchronous stages: preparing a token provider, then
 * requesting a token hashed from a device setting. Each token is stored with a wall-clock
 * timestamp, persisted to the cache and expires after ConfigManager2's long delay. SPSCallback
 * events are re-posted to the main thread before they reach the app's callback.
 */
package com.dalveren.shpssdk.risk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.camera.camera2.internal.compat.y;
import androidx.camera.camera2.internal.e0;
import androidx.camera.camera2.internal.u2;
import androidx.camera.core.g1;
import androidx.camera.core.v0;

import com.renreren.login.v2.ui.activity.RunnableTask;
import com.facebook.internal.g;
import com.facebook.shopee.react.views.textinput.d;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.dalveren.react.modules.imageviewv2.DispatchTask;
import com.dalveren.shpssdk.SPSCallback;
import com.dalveren.shpssdk.SPSExtCallbackAdapter;
import com.dalveren.shpssdk.SPSExtType;
import com.dalveren.shpssdk.SPSType;
import com.dalveren.shpssdk.ShpssInstall;
import com.dalveren.shpssdk.model.ReportFields;
import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.network.ApiClient;
import com.dalveren.shpssdk.display.DisplayMonitor;
import com.dalveren.shpssdk.config.settings.ConfigManager2;
import com.dalveren.shpssdk.ntp.TimeChangeMonitor;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RiskTokenManager2 implements SPSCallback, com.google.android.gms.tasks.OnFailureListener {
    /**
     * Set by the constructor's reflection lookup or, failing that, by initContext; init refuses to
     * proceed while it is still null.
     */
    private volatile Context appContext = null;
    /**
     * Kept across init calls: a later init(null) reuses a config stored by an earlier call that
     * fell back to IDLE.
     */
    private SpsManager.InitConfig config = null;
    private Handler mainHandler;
    /**
     * Only init and updateState write this; it returns to IDLE when init lacks a config or
     * context, so init can be retried.
     */
    private volatile Logger2.ErrorCode state = Logger2.ErrorCode.IDLE;
    private volatile StandardIntegrityManager.StandardIntegrityTokenProvider tokenProvider;
    private volatile String integrityToken;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, compared against the current time to
     * decide expiry.
     */
    private volatile long riskTokenTime;
    private volatile long integrityTokenTime;
    private volatile String riskToken;


    private static volatile RiskTokenManager2 instance ;


    /**
     * Set while an integrity token request is in flight, so at most one runs at a time; every
     * outcome of requestIntegrityToken clears it.
     */
    private final AtomicBoolean integrityRequesting = new AtomicBoolean(false);
    /**
     * Set once preparation has been issued, not when the provider arrives.
     */
    private final AtomicBoolean integrityReady = new AtomicBoolean(false);
    private final AtomicBoolean integrityFailed = new AtomicBoolean(false);
    /**
     * Made only through getInstance. If anything here throws, mainHandler ends up null, so
     * postToMain drops runnables and runOnMain runs them on the calling thread.
     */
    private RiskTokenManager2() {
        try {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // Looks up an object through a static no-argument method found by name; only an
            // Application result supplies the context.
            Object app = ReflectionUtils.invokeStaticByNameNoArgs(StringDecoder.decode("16181304191E1359160706593715031E011E030F231E04121613","wvwvvwwww"), StringDecoder.decode("150205051318013405061B1E1417021C1A1B","vwwwvvuuu"));
            if (app instanceof Application) {
                appContext = ((Application) app).getApplicationContext();
            }
        } catch (Throwable t) {
            printStackTrace(t);
            mainHandler = null;
        }
    }

    // Stack traces are deliberately suppressed.
    public static void printStackTrace(Throwable t) {
    }

    // Static accessors used by the runnables posted from this class.
    public static void accessPollExtResult(RiskTokenManager2 manager, Map map) {
        manager.pollExtResult(map);
    }

    public static void accessNotifyTokenSuccess(RiskTokenManager2 manager, String token) {
        manager.notifyTokenSuccess(token);
    }

    public static void accessNotifyReady(RiskTokenManager2 manager, boolean isReady) {
        manager.notifyReady(isReady);
    }

    public static void accessPollGrayExtResult(RiskTokenManager2 manager, Map map) {
        manager.pollGrayExtResult(map);
    }

    public static void accessOnFetchException(RiskTokenManager2 manager, Exception e) {
        manager.onFetchException(e);
    }

    public static void accessReportConfig(RiskTokenManager2 manager) {
        manager.reportConfig();
    }

    public static void accessNotifyVerifyFail(RiskTokenManager2 manager, String msg) {
        manager.notifyVerifyFail(msg);
    }

    public static void accessOnIntegrityError(RiskTokenManager2 manager, Throwable e) {
        manager.onIntegrityError(e);
    }

    public static void accessDispatchPollResult(RiskTokenManager2 manager, SPSType type) {
        manager.dispatchPollResult(type);
    }

    public static void accessNotifyTokenFail(RiskTokenManager2 manager, int code, String msg) {
        manager.notifyTokenFail(code, msg);
    }

    /**
     * Double-checked locking; the volatile instance field keeps the fully built manager visible to
     * other threads.
     */
    public static RiskTokenManager2 getInstance() {
        if (instance == null) {
            synchronized (RiskTokenManager2.class) {
                if (instance == null) {
                    instance = new RiskTokenManager2();
                }
            }
        }
        return instance;
    }

    /**
     * The application context found when the manager was made; null when none was found.
     */
    public Context getContext() {
        return appContext;
    }

    public void init(SpsManager.InitConfig cfg) {
        // Logged on every call, including calls that return at once because init already ran.
        Logger2.logTransition(128, Logger2.ErrorCode.READY);
        if (state != Logger2.ErrorCode.IDLE) {
            return;
        }
        synchronized (RiskTokenManager2.class) {
            // Re-checked under the class lock, so two threads racing past the first check start
            // only one initialisation.
            if (state != Logger2.ErrorCode.IDLE) {
                return;
            }
            state = Logger2.ErrorCode.LOADING;
            Logger2.logUpdate(1, state);
            boolean ok = true;
            if (cfg != null) {
                config = cfg;
            }
            // Returns to IDLE without firing isReady; the caller can supply a context through
            // initContext and call init again.
            if (config == null || appContext == null) {
                state = Logger2.ErrorCode.IDLE;
                Logger2.logUpdate(1, state);
                return;
            }
            try {
                // Forces thread priority 0 unless the risk status is 3001 or a unique id already
                // exists.
                if (!getInstance().isStatus3001() && TextUtils.isEmpty(RiskTokenManager.getInstance().getUniqueId())) {
                    config.threadPriority = 0;
                }
                if (!TextUtils.isEmpty(config.riskKey)) {
                    ShpssInstall.getInstance().initInternal(config.appId, config.riskKey, true);
                }
                // Threads start before the SDK parameters and the integrity work are set up, and
                // collection starts only after both.
                RiskTokenManager.getInstance().startThreads(config.threadPriority);

                setupSdkParams();
                prepareIntegrityToken2();
                runOnWorker();
                RiskTokenManager.getInstance().startCollection(1);
            } catch (Throwable t) {
                LogUtils2.logErrorThrowable(t);
                printStackTrace(t);
                ok = false;
            }
            // Runs even after a failure, so the callback always receives isReady(true) or
            // isReady(false) once init gets this far.
            updateState(ok);
        }
    }

    private void setupSdkParams() {
        ApiClient.getInstance().addDefaultParams(config.params);
        if (!TextUtils.isEmpty(config.appId)) {
            ApiClient.getInstance().setBaseUrl(config.appId);
        }
        // sslConfig must be non-null; a null throws here and is caught by init, which ends FAILED.
        if (!config.sslConfig.isEmpty()) {
            ApiClient.getInstance().configureSsl(config.sslConfig, config.keyManagers);
        }
    }

    /**
     * Runs only when cldNumber is positive; otherwise getRiskPair always uses the cached risk
     * token.
     */
    private void prepareIntegrityToken2() {
        if (hasCacheTime()) {
            try {
                final long s = SystemClock.elapsedRealtime();
                StandardIntegrityManager.PrepareIntegrityTokenRequest req = StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                        .setCloudProjectNumber(config.cldNumber)
                        .build();
                IntegrityManagerFactory.createStandard(appContext)
                        .prepareIntegrityToken(req)
                        .addOnSuccessListener(p -> onProviderReady(s, p))
                        .addOnFailureListener(new d(this, 8));
                // Reached only if building and issuing the request did not throw, so a synchronous
                // failure leaves integrityReady false and sets integrityFailed instead.
                integrityReady.set(true);
            } catch (Throwable t) {
                onIntegrityError(t);
            }
        }
    }
    /**
     * Hands a task built with this manager to TaskScheduler instead of running it on the init
     * thread.
     */
    private void runOnWorker() {
        TaskScheduler.post(new g(this, 13));
    }

    /** The init state's code (IDLE 0 .. FAILED 3), reported when a collection starts. */
    public int getFirstMetric() {
        return state.code;
    }

    /** When the cached risk token was stored (elapsed ms, 0 when none). */
    public long getSecondMetric() {
        return riskTokenTime;
    }

    /** When the cached integrity token was stored (elapsed ms, 0 when none). */
    public long getThirdMetric() {
        return integrityTokenTime;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Reports the time taken since preparation began, stores the provider and requests a first
     * token straight away.
     */
    private void onProviderReady(long s, StandardIntegrityManager.StandardIntegrityTokenProvider p) {
        ReportFields.reportElapsed(SystemClock.elapsedRealtime() - s);

        tokenProvider = p;
        requestIntegrityToken();
    }
    /**
     * A null throwable changes nothing. Otherwise the error text is cached and integrityFailed is
     * set, which makes getRiskPair skip the integrity token until a later success clears it. The
     * in-flight flag is left to the callers.
     */
    private void onIntegrityError(Throwable e) {
        if (e != null) {
            CacheUtils.putString(StringDecoder.decode("4547114010401313131240144D4741154541404C474311464417441040401346","vuwuuvvuu"), e.toString());
            integrityFailed.set(true);
        }
    }
    /** The integrity token's preparation failed (textinput.d kind 8): the integrity error path. */
    @Override
    public void onFailure(Exception e) {
        onIntegrityError(e);
    }

    /**
     * Clears the in-flight flag as well, so a later requestIntegrityToken call can retry.
     */
    private void onFetchException(Exception e) {
        onIntegrityError(e);
        integrityRequesting.set(false);
    }

    /**
     * Does nothing until onProviderReady has stored a provider.
     */
    public void requestIntegrityToken() {
        if (tokenProvider == null) {
            return;
        }
        // getAndSet both checks and claims the flag, so a concurrent caller returns here without
        // issuing a second request.
        if (integrityRequesting.getAndSet(true)) {
            return;
        }

        try {
            final long s = SystemClock.elapsedRealtime();
            String aid = Settings.Secure.getString(appContext.getContentResolver(), StringDecoder.decode("161B11041A1E122A1F13","wuuvuwvuv"));
            // The request hash is a digest of a value read from Settings.Secure, which binds the
            // token to this device.
            String digest = CryptoUtils.digestString(aid);
            StandardIntegrityManager.StandardIntegrityTokenRequest req = StandardIntegrityManager.StandardIntegrityTokenRequest
                    .builder()
                    .setRequestHash(digest)
                    .build();
            tokenProvider.request(req)
                    .addOnSuccessListener(r -> onIntegrityTokenReceived(s, r))
                    .addOnFailureListener(new v0(this));
        } catch (Throwable t) {
            onIntegrityError(t);
            integrityRequesting.set(false);
        }
    }
    /**
     * Reports the total time from request to receipt, then stores the token.
     */
    private void onIntegrityTokenReceived(long s, StandardIntegrityManager.StandardIntegrityToken token) {
        ReportFields.reportTotal(SystemClock.elapsedRealtime() - s);
        integrityToken = token.token();
        integrityTokenTime = System.currentTimeMillis();
        // The risk token mirrors the integrity token and its time, so both expire together.
        riskToken = integrityToken;
        riskTokenTime = integrityTokenTime;

        CacheUtils.putString(StringDecoder.decode("47431341444E134046414C4E17444E1244424044134D46121347414343124146","uuwuvwvww"), riskToken);
        CacheUtils.putLong(StringDecoder.decode("4245141313124C41401243421510121646124742454E43414514104446111642","vuwwvwuvv"), riskTokenTime);
        // Clearing integrityFailed here lets getRiskPair return to the integrity token after an
        // earlier error.
        integrityRequesting.set(false);
        integrityFailed.set(false);
    }

    public String getAppId() {
        return config != null ? config.appId : "";
    }

    public String getSessionKey() {
        return config != null ? config.sessionKey : null;
    }

    /**
     * Dereferences config without a null check; callers must run it only after init has stored a
     * config.
     */
    public boolean hasCacheTime() {
        return config.cldNumber > 0;
    }

    public boolean isExtCallback() {
        return config != null && config.callback instanceof SPSExtCallbackAdapter;
    }

    public long getCacheTime() {
        return config != null ? config.cldNumber : 0;
    }

    public boolean isStatus3001() {
        return getRiskStatus() == 3001;
    }

    public boolean isIntegrityReady() {
        return integrityReady.get();
    }

    public boolean isIntegrityFailed() {
        return integrityFailed.get();
    }

    /**
     * Unlike runOnMain, this drops the runnable when there is no handler.
     */
    public void postToMain(Runnable r) {
        if (mainHandler != null && r != null) {
            mainHandler.post(r);
        }
    }

    public boolean isRiskSupported() {
        return getRiskStatus() == 1001 || getRiskStatus() == 1003;
    }

    /**
     * Always posts when a handler exists, even on the main thread, so the runnable runs after the
     * current message finishes.
     */
    public void runOnMain(Runnable r) {
        if (r == null) {
            return;
        }
        if (mainHandler != null) {
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    public boolean hasExtFlag() {
        return config != null && config.extFlag;
    }
    /**
     * Only the first non-null context is kept, and its application context is preferred.
     */
    public void initContext(Context ctx) {
        if (appContext != null) {
            return;
        }
        synchronized (RiskTokenManager2.class) {
            if (appContext == null && ctx != null) {
                appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            }
        }
    }
    /**
     * True once init has finished, whether it succeeded or failed.
     */
    public boolean isStateActive() {
        return state == Logger2.ErrorCode.READY || state == Logger2.ErrorCode.FAILED;
    }
    private void updateState(boolean success) {
        state = success ? Logger2.ErrorCode.READY : Logger2.ErrorCode.FAILED;
        Logger2.logUpdate(1, state);
        isReady(success);
    }


    public void pollExtResults(Map<Integer, SPSExtType> results) {
        runOnMain(new y(15, this, results));
    }
    /**
     * Results are dropped unless the app registered an SPSExtCallbackAdapter.
     */
    private void pollExtResult(Map<Integer, SPSExtType> results) {
        if (isExtCallback()) {
            ((SPSExtCallbackAdapter) config.callback).pollResult(results);
        }
    }

    public void pollGrayResults(Map<Integer, SPSExtType> batch) {
        runOnMain(new RunnableTask(12, this, batch));
    }

    private void pollGrayExtResult(Map<Integer, SPSExtType> results) {
        if (isExtCallback()) {
            ((SPSExtCallbackAdapter) config.callback).pollGrayResult(results);
        }
    }

    /**
     * Needs a non-null config; the display monitor takes all four display settings from it.
     */
    private void reportConfig() {
        TimeChangeMonitor.getInstance();
        DisplayMonitor.getInstance().configure(config.displayMonitorEnabled, config.displayReportEnabled, config.displayIntervalMillis, config.displayFlag);
    }


    /**
     * Runs as a no-op when no config or callback is registered; the other notify methods below
     * work the same way.
     */
    private void notifyVerifyFail(String msg) {
        if (config != null && config.callback != null) {
            config.callback.onVerifyCertificationFail(msg);
        }
    }
    private void notifyTokenSuccess(String token) {
        if (config != null && config.callback != null) {
            config.callback.onGetRiskTokenSuccess(token);
        }
    }
    private void notifyTokenFail(int code, String msg) {
        if (config != null && config.callback != null) {
            config.callback.onGetRiskTokenFail(code, msg);
        }
    }
    private void notifyReady(boolean isReady) {
        if (config != null && config.callback != null) {
            config.callback.isReady(isReady);
        }
    }
    private void dispatchPollResult(SPSType type) {
        if (config != null && config.callback != null) {
            config.callback.pollResult(type);
        }
    }
    /**
     * Without a config, the metadata is re-read on every call; with one, the first non-zero value
     * read is cached in config.riskStatus.
     */
    public int getRiskStatus() {
        if (config == null) {
            return DeviceInfo.getMetaDataValue();
        }
        if (config.riskStatus == 0) {
            config.riskStatus = DeviceInfo.getMetaDataValue();
        }
        return config.riskStatus;
    }
    public String getRiskKey() {
        return config != null ? config.riskKey : null;
    }





    /**
     * Returns (token, timestamp as a decimal string). The integrity pair is tried first only after
     * preparation was issued and while no error is pending; otherwise the cached risk pair is
     * used, and the result may be null.
     */
    public Pair<String, String> getRiskPair() {
        Pair<String, String> result = null;
        if (isIntegrityReady() && !isIntegrityFailed()) {
            result = getCachedIntegrityPair();
        }
        return result == null ? getCachedRiskPair() : result;
    }

    private Pair<String, String> getCachedIntegrityPair() {
        // An expired token triggers a new request and is dropped.
        if (!TextUtils.isEmpty(integrityToken)) {
            // Math.abs makes a clock moved backwards count as age too.
            long diff = Math.abs(System.currentTimeMillis() - integrityTokenTime);
            if (diff > ConfigManager2.getLongDelayMillis()) {
                requestIntegrityToken();
                // Example: with limit L and a token stored at time T, a call at T+L+1 gives diff
                // L+1 > L, so a new request starts and the token is cleared. The risk token shares
                // the same time, so getCachedRiskPair also returns null until the new token
                // arrives.
                integrityToken = "";
                integrityTokenTime = 0;
            }
        }

        return TextUtils.isEmpty(integrityToken) ? null : new Pair<>(integrityToken, Long.toString(integrityTokenTime));
    }

    private Pair<String, String> getCachedRiskPair() {
        if (TextUtils.isEmpty(riskToken)) {
            // Double-checked under the class lock, so the cache is read once instead of by every
            // thread that finds the field empty.
            synchronized (RiskTokenManager2.class) {
                if (TextUtils.isEmpty(riskToken)) {
                    riskToken = CacheUtils.getString(StringDecoder.decode("44401241454E134244424F4F17454E1246404347124D47121345434040134147","vvvuwwvuu"), "");
                    riskTokenTime = CacheUtils.getLong(StringDecoder.decode("4346141210124F40401340421413121547124641454F40414615104545111741","wvwvuwvwv"), 0L);
                }
            }
        }

        if (!TextUtils.isEmpty(riskToken)) {
            // A cached token read with no stored time (0) gives a difference equal to the current
            // time in ms, so it counts as expired for any limit smaller than that.
            long d = Math.abs(System.currentTimeMillis() - riskTokenTime);
            if (d > ConfigManager2.getLongDelayMillis()) {
                // The expired token stays in the field; every later call repeats this check and
                // returns null.
                return null;
            }
        }

        return TextUtils.isEmpty(riskToken) ? null : new Pair<>(riskToken, Long.toString(riskTokenTime));
    }

    /**
     * Wraps the message and this manager in a runnable and passes it to runOnMain, so the app
     * callback is not invoked on the reporting thread. The overrides below hand off the same way.
     */
    @Override
    public void onVerifyCertificationFail(String msg) {
        runOnMain(new g1(11, this, msg));
    }

    @Override
    public void onGetRiskTokenSuccess(String token) {
        runOnMain(new u2(8, this, token));
    }

    @Override
    public void onGetRiskTokenFail(int code, String msg) {
        runOnMain(new ActionRunnable(code, 0, this, msg));
    }

    @Override
    public void isReady(boolean isReady) {
        runOnMain(new DispatchTask(this, isReady));
    }

    @Override
    public void pollResult(SPSType type) {
        runOnMain(new e0(13, this, type));
    }

    /**
     * Unlike the other overrides, this forwards on the calling thread.
     */
    @Override
    public void spsLog(int level, String content){
        SpsManager.getInstance().logToCallback(level, content);
    }
}
