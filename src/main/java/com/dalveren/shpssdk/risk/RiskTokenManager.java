/*
 * Produces and hands out a risk token by running device, system and app collection on a worker
 * HandlerThread, sending an encoded payload through ApiClient and storing the server's answer
 * through ConfigManager2. A second HandlerThread runs Runnables posted by other callers.
 * startThreads must run before anything that posts to workerHandler. Callers that ask for a token
 * with a callback are registered in pendingCallbacks under the holder id, and a delayed
 * MSG_REQUEST_TOKEN later answers them on the main thread through notifyCallback and
 * fetchRiskToken. The requesting flag keeps new collections from being queued until resetState
 * clears it.
 */
package com.dalveren.shpssdk.risk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.shpssdk.SHPSECSDBDataException;
import com.dalveren.shpssdk.SPSRiskTokenCallback;
import com.dalveren.shpssdk.ShpssResponse;
import com.dalveren.shpssdk.ConfigClient;
import com.dalveren.shpssdk.callback.TaskListener;
import com.dalveren.shpssdk.model.RiskTokenHolder;
import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.network.ApiClient;
import com.dalveren.shpssdk.network.RequestCallback;
import com.dalveren.shpssdk.net.HttpResponse2;
import com.dalveren.shpssdk.network.http.body.StringBody;
import com.dalveren.shpssdk.risk.task.collector.AppStatusModule;
import com.dalveren.shpssdk.risk.task.collector.DeviceInfoModule;
import com.dalveren.shpssdk.risk.task.collector.RiskTokenTask;
import com.dalveren.shpssdk.risk.task.collector.SensorCollector;
import com.dalveren.shpssdk.risk.task.collector.SystemInfoCollector;
import com.dalveren.shpssdk.risk.task.ReportManager;
import com.dalveren.shpssdk.risk.task.SdkModule;
import com.dalveren.shpssdk.config.settings.ConfigManager2;
import com.dalveren.monitor.trace.Tracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Implements Handler.Callback so that messages sent to workerHandler are dispatched into
 * handleMessage on the worker thread.
 */
public class RiskTokenManager implements Handler.Callback {
    /**
     * Message what-codes read by handleMessage. MSG_TIMEOUT skips collection and goes straight to
     * finishRequest with mode 4.
     */
    private static final int MSG_COLLECT = 1919;
    private static final int MSG_LOG = 19191;
    private static final int MSG_REQUEST_TOKEN = 191919;
    private static final int MSG_TIMEOUT = 191920;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RiskTokenManager instance = null;
    /**
     * Holds an error string of the form code plus optional message, set by the RiskTokenTask error
     * path. appendHash reads it once and clears it, and the success path also clears it.
     */
    private volatile String token = null;
    private HandlerThread workerThread;
    private Handler workerHandler;
    private HandlerThread callbackThread;
    private Handler callbackHandler;
    /**
     * Created lazily on the first runCollection and reused after that; the RiskTokenTask cancel
     * path starts it.
     */
    private SensorCollector riskClient = null;
    private long startTime;
    /**
     * Time spent waiting for the collection modules in the last runCollection, passed to
     * ConfigClient with code 4219 on the cancel path.
     */
    private long lastDuration;
    private final DeviceInfoModule deviceInfoTask = new DeviceInfoModule();
    private final SystemInfoCollector systemInfoCollector = new SystemInfoCollector(true);
    private final AppStatusModule appInfoTask = new AppStatusModule();
    /**
     * Maps a holder id to its pending callback; every access locks on the map itself.
     */
    private final HashMap<String, RiskTokenHolder> pendingCallbacks = new HashMap<>();
    /**
     * True from the moment startCollection queues a collection until resetState runs, so repeated
     * triggers queue nothing.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);

    private RiskTokenManager() {
    }

    // Hands the risk token to the callback waiting under key (posted tasks reach it here).
    public static void deliverResult(RiskTokenManager manager, String key) {
        // Public static entry that lets posted tasks reach the private notifyCallback.
        manager.notifyCallback(key);
    }

    // Runs one module, records how long it took and signals the latch.
    public static void runModule(SdkModule sdkModule, CountDownLatch countDownLatch, AtomicLong endTime) {
        // Any Throwable from the module is swallowed so that countDown always runs. A failing
        // module still releases its share of the latch instead of holding runCollection until the
        // timeout.
        try {
            long start = SystemClock.elapsedRealtime();
            sdkModule.execute();
            // Stores the module's run time in milliseconds as a string, under a key made of a
            // fixed prefix plus the module tag.
            CacheUtils.putString(StringDecoder.decode("47373533453137333630344344364546", "vvwwwuvvu") + sdkModule.getTag(), Long.toString(SystemClock.elapsedRealtime() - start));
        } catch (Throwable ignored) {
        }
        countDownLatch.countDown();
        // Each finishing module overwrites endTime, so once all have finished it holds roughly the
        // latest finish time.
        endTime.set(SystemClock.elapsedRealtime());
    }

    private void sendRequest() {
        // Gets a payload from ConfigClient with code 65533 and sends it only when the result code
        // is 3 and the bytes are non-empty; every other case logs the code and stops.
        Logger2.recordStep(128, Logger2.ErrorCode.REQUEST_SENT);
        ShpssResponse response = ConfigClient.createResult(65533);
        if (response.resultCode != 3 ||
                response.rawBytes == null ||
                response.rawBytes.length <= 0) {
            LogUtils2.logDebug(StringDecoder.decode("41434045454A", "wvuvvwvww") + response.resultCode);
            return;
        }
        String str = "";
        try {
            // If encoding throws, str stays empty and the isEmpty check below ends the request
            // without sending.
            str = CryptoUtils.base64Encode(response.rawBytes);
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
        LogUtils2.logInfo(StringDecoder.decode("414242444548", "wwwwvuuwv") + str.length());
        if (TextUtils.isEmpty(str)) return;
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(HttpResponse2 httpResponse) {
                String body = httpResponse.getBody();
                LogUtils2.logDebug(StringDecoder.decode("41404346444C57164B", "wuvuvvwuv") + httpResponse.getStatusCode() + StringDecoder.decode("59561A4A", "uvvwvwuvv") + (body == null ? StringDecoder.decode("47", "wvwwvwvww") : Integer.valueOf(body.length())));
                // An empty body counts as nothing to store and is not treated as a failure.
                if (TextUtils.isEmpty(body)) return;
                try {
                    JSONObject object = new JSONObject(body);
                    String riskTokenBase64 = object.optString(StringDecoder.decode("11140316", "uuwwvuvwu"));
                    LogUtils2.logDebug(StringDecoder.decode("43424246444C561148", "uwwuvvvuu") + riskTokenBase64.length());
                    // A response without the expected field stores a fixed marker value through
                    // ConfigManager2 instead of a token.
                    if (TextUtils.isEmpty(riskTokenBase64)) {
                        ConfigManager2.getInstance().storeValue(StringDecoder.decode("1E14191216111117061C051005100504", "uwuvuwvvv"), StringDecoder.decode("151A18111C105516071F550412010207190456101B07010E5513160214", "vuvwuwuww"));
                        return;
                    }
                    // Passes the field to ConfigClient with code 65532. Result code 1 becomes the
                    // current token through updateToken(false, ...), code 0 is stored under a
                    // separate key, and any other code is dropped.
                    ShpssResponse extResult = ConfigClient.createResultWithText(65532, riskTokenBase64);
                    LogUtils2.logDebug(StringDecoder.decode("43434246474B", "uvwuuvvwu") + extResult.resultCode);
                    String result = extResult.value;
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    if (extResult.resultCode == 1) {
                        ConfigManager2.getInstance().updateToken(false, result);
                    } else if (extResult.resultCode == 0) {
                        ConfigManager2.getInstance().storeValue(StringDecoder.decode("1D06161A13141111100404", "vvuvwwwvu"), result);
                    }
                } catch (Throwable e) {
                    LogUtils2.logErrorThrowable(e);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // Records the failure as the code, followed by a separator and the message when
                // one exists, e.g. code 500 with message "busy" is stored as 500, separator, busy.
                ConfigManager2.getInstance().storeValue(StringDecoder.decode("1E161913161312120407", "uuuwuuuwv"), code + (TextUtils.isEmpty(errorMsg) ? "" : StringDecoder.decode("5B", "wuwwvwuvv") + errorMsg));
                LogUtils2.logDebug(StringDecoder.decode("41404244444F571448", "wuwwvuwwu") + code + StringDecoder.decode("59561B4B", "uvvvuvuuw") + (errorMsg == null ? "" : errorMsg));
            }

            @Override
            public void onComplete() {
            }
        };
        ApiClient.getInstance().requestBase(new StringBody(str), callback);
    }

    private void scheduleTokenRefresh(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return;
        }
        // The argument is used as a pendingCallbacks key. Delivery runs on the main thread, so the
        // callback's onResult runs there too.
        RiskTokenManager2.getInstance().runOnMain(() -> notifyCallback(mode));
    }

    private String defaultIfEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            // Falls back to Logger2's status text, so callers get a diagnostic string instead of
            // an empty token.
            return Logger2.getStatusText();
        }
        return value;
    }

    public static RiskTokenManager getInstance() {
        if (instance == null) {
            synchronized (RiskTokenManager.class) {
                if (instance == null) {
                    instance = new RiskTokenManager();
                }
            }
        }

        return instance;
    }

    private void postLog(String token) {
        try {
            // Does nothing unless SpsManager reports an active state; the whole method swallows
            // Throwables, including the one raised before startThreads has created workerHandler.
            if (!SpsManager.getInstance().isStateActive()) {
                return;
            } else {
                String tag;
                // Picks one of three tags: one for an empty token, one for a token longer than 400
                // characters, one for the rest.
                if (TextUtils.isEmpty(token)) {
                    tag = StringDecoder.decode("031E1B1047", "wwvuvwvwv");
                } else if (token.length() > 400) {
                    tag = StringDecoder.decode("021E1B1347", "vwvvvvuvu");
                } else {
                    tag = StringDecoder.decode("021E1B1345", "vwvvwuvuv");
                }

                // At most one MSG_LOG is queued at a time, and a new tag is dropped while one is
                // still pending.
                if (!workerHandler.hasMessages(MSG_LOG)) {
                    Message message = Message.obtain();
                    message.what = MSG_LOG;
                    message.obj = tag;
                    workerHandler.sendMessage(message);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private void resetState() {
        LogUtils2.logInfo(StringDecoder.decode("011458124B", "vwuwvuuwu") + Logger2.getStatusText());
        // Clears the guard so the next startCollection can queue MSG_COLLECT again.
        requesting.set(false);
    }

    private String appendHash(String token) {
        try {
            if (!TextUtils.isEmpty(token)) {
                String chunk = RiskTokenManager.getInstance().getToken();
                // The stored error is one-shot: it is cleared here so it is attached to a single
                // returned token only.
                if (!TextUtils.isEmpty(chunk)) {
                    setToken(null);
                    StringDecoder.decode("0B0B", "wwuuwuvwu");
                    // Caps the attached error at 75 characters before Base64, e.g. a 120-character
                    // error contributes only its first 75 characters.
                    if (chunk.length() > 75) {
                        chunk = chunk.substring(0, 75);
                    }
                    String encoded = CryptoUtils.base64Encode(chunk.getBytes());
                    if (!TextUtils.isEmpty(encoded)) {
                        // The result is the original token, a fixed separator and the encoded
                        // error. If encoding yields nothing, the token is returned unchanged.
                        token = token + StringDecoder.decode("0B0A", "wvwuuvuvu") + encoded;
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils2.logWarnThrowable(e);
        }
        return token;
    }

    private void handleState(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        int key;
        // Only two specific tag values lead anywhere, each gated by its own ConfigManager2 switch
        // and mapped to trigger 2 or 3. Every other tag, including the one for an empty token, is
        // ignored.
        if (TextUtils.equals(token, StringDecoder.decode("031F181046", "wvuuwwwwu"))) {
            if (!ConfigManager2.getInstance().isModeTwoEnabled()) {
                return;
            }
            key = 2;
        } else if (TextUtils.equals(token, StringDecoder.decode("021E1A1245", "vwwwwuvvv"))) {
            if (!ConfigManager2.getInstance().isModeThreeEnabled()) {
                return;
            }
            key = 3;
        } else {
            return;
        }

        startCollection(key);
    }

    private void finishRequest(final int mode) {
        // The listener's three callbacks decide the outcome. onMessage and onError both end with
        // resetState, and the error path keeps the error so the next fetchRiskToken can attach it.
        RiskTokenTask task = new RiskTokenTask(mode, new TaskListener() {
            @Override
            public void onMessage(String payload) {
                RiskTokenManager.this.setToken(null);
                ConfigManager2.getInstance().resetFlags();
                Logger2.recordStatus(8, Logger2.ErrorCode.END);
                RiskTokenManager.this.resetState();
            }

            @Override
            public void onCancel() {
                Logger2.recordStatus(8, Logger2.ErrorCode.BEGIN);
                // Reports the two halves of the risk pair under separate codes when risk is
                // supported and a pair exists.
                if (RiskTokenManager2.getInstance().isRiskSupported()) {
                    Pair res = RiskTokenManager2.getInstance().getRiskPair();
                    if (res != null) {
                        ReportManager.getInstance().report(4351, res.first);
                        ReportManager.getInstance().report(4353, res.second);
                    }
                }

                riskClient.start();
                ConfigClient.createResultWithText(4219, "" + lastDuration);

                // Reads a stored flag, forwards it to ConfigClient with code 4242 when non-empty,
                // then stores null under a related key.
                String savedToken = ConfigManager2.getInstance().consumeFlag(StringDecoder.decode("040F5B031E1A13", "wuvwwwvuw"));
                if (!savedToken.isEmpty()) {
                    ConfigClient.createResultWithText(4242, savedToken);
                    ConfigManager2.getInstance().storeValue(StringDecoder.decode("050F5A021C1A13", "vuwvuwvwv"), null);
                }
                // Ends the cancel path by installing ConfigClient's fallback token as the current
                // token.
                ConfigManager2.getInstance().updateToken(true, ConfigClient.getFallbackToken());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // E.g. code 7 with message "x" stores 7, separator, x, which appendHash later adds
                // to the next token handed out.
                RiskTokenManager.this.setToken(errorCode + (TextUtils.isEmpty(errorMsg) ? "" : StringDecoder.decode("5A", "vuwuvuvvv") + errorMsg));

                Logger2.recordStatus(8, Logger2.ErrorCode.FAILED);
                LogUtils2.logInfo(StringDecoder.decode("4F5A", "wvwwwvvvu") + errorCode + StringDecoder.decode("5A", "vuwuvuwwv") + (TextUtils.isEmpty(errorMsg) ? "" : errorMsg));
                RiskTokenManager.this.resetState();
            }
        });
        task.requestToken();
    }

    private void runCollection(int mode) {
        try {
            // Marks the start of the whole run; the total is cached at the end.
            startTime = SystemClock.elapsedRealtime();
            Logger2.recordStatus(4, Logger2.ErrorCode.BEGIN);
            ReportManager.getInstance().report(4215, RiskTokenManager2.getInstance().getFirstMetric());
            ReportManager.getInstance().report(4302, RiskTokenManager2.getInstance().getSecondMetric());
            ReportManager.getInstance().report(4350, RiskTokenManager2.getInstance().getThirdMetric());
            if (riskClient == null) {
                riskClient = new SensorCollector(RiskTokenManager2.getInstance().getAppContext());
            }

            riskClient.execute();
            ArrayList<SdkModule> tasks = new ArrayList<>();
            tasks.add(this.deviceInfoTask);
            // Adds the default fields on every run, before the collector is queued.
            this.systemInfoCollector.addDefaultFields();
            tasks.add(this.systemInfoCollector);
            tasks.add(this.appInfoTask);
            long baseTime = SystemClock.elapsedRealtime();
            AtomicLong endTime = new AtomicLong(baseTime);
            // One latch count per module, three here, so the await below ends as soon as all three
            // have called countDown in runModule.
            CountDownLatch latch = new CountDownLatch(tasks.size());
            // Records a step count of the module count plus two, i.e. 5 with the three modules
            // here.
            Logger2.recordStep(128, Logger2.ErrorCode.withCount(tasks.size() + 2));
            for (SdkModule task : tasks) {
                // Modules run through TaskScheduler while this worker thread goes on to prepare
                // and send the request, so network and collection overlap.
                TaskScheduler.post(() -> runModule(task, latch, endTime));
            }

            ConfigClient.prepare();
            sendRequest();
            // Wait for the modules, but no longer than the configured timeout.
            if (latch.getCount() > 0L) {
                long timeoutMs = ConfigManager2.getInstance().getComputedTimeoutMillis();
                try {
                    // A normal timeout leaves endTime at the latest module finish, or at baseTime
                    // if none finished. An interrupt sets it to exactly baseTime plus the timeout.
                    latch.await(timeoutMs, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    endTime.set(baseTime + timeoutMs);
                }
            }

            Logger2.recordStatus(4, Logger2.ErrorCode.END);
            LogUtils2.logInfo(StringDecoder.decode("4159", "uuuwvuuvv") + Logger2.getStatusText());
            // E.g. baseTime 1000 and the last module finishing at 1350 give lastDuration 350.
            lastDuration = endTime.get() - baseTime;
            finishRequest(mode);
            CacheUtils.putLong(StringDecoder.decode("0146", "uwuwvwvwu"), SystemClock.elapsedRealtime() - startTime);
        } catch (Throwable e) {
            // Any failure during the run clears requesting, so a later trigger can start a fresh
            // collection.
            Logger2.recordStatus(4, Logger2.ErrorCode.FAILED);
            LogUtils2.logErrorThrowable(e);
            resetState();
        }
    }

    private void notifyCallback(String key) {
        RiskTokenHolder holder;
        // Lookup and removal lock separately, and the callback runs outside the lock, so a slow
        // callback does not block new registrations.
        synchronized (pendingCallbacks) {
            holder = pendingCallbacks.get(key);
        }
        if (holder == null) {
            return;
        }

        if (holder.getCallback() != null) {
            // A new token is computed for each delivery instead of reusing a cached value.
            holder.getCallback().onResult(fetchRiskToken());
        }

        synchronized (pendingCallbacks) {
            // Removed after delivery. A second message for the same key finds nothing and returns
            // early.
            pendingCallbacks.remove(key);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        Tracer.begin("handleMessage", "com/dalveren/shpssdk/vwuuwuwuu/wuwwwvuwu", "message");
        try {
            // Unknown codes fall through silently. All Throwables are swallowed so the worker
            // looper keeps running, and the method always reports the message as handled.
            switch (message.what) {
                case MSG_COLLECT:
                    runCollection(message.arg1);
                    break;
                case MSG_LOG:
                    handleState((String) message.obj);
                    break;
                case MSG_REQUEST_TOKEN:
                    Object obj = message.obj;
                    if (obj instanceof String) {
                        scheduleTokenRefresh((String) obj);
                    }
                    break;
                case MSG_TIMEOUT:
                    finishRequest(4);
                    break;
            }
        } catch (Throwable ignored) {
        }
        Tracer.end("handleMessage", "com/dalveren/shpssdk/vwuuwuwuu/wuwwwvuwu", "message");
        return true;
    }

    public boolean postDelayedTask(Runnable runnable, long delayMillis) {
        // Returns false when the callback thread has not been started or the runnable is null.
        if (callbackHandler != null && runnable != null) {
            callbackHandler.postDelayed(runnable, delayMillis);
            return true;
        }
        return false;
    }

    public byte[] processBytes(byte[] originBytes, boolean wait) {
        // Code 65518 is used when wait is true and 65517 otherwise. Non-empty bytes with result
        // code 3 are returned; anything else throws SHPSECSDBDataException carrying the result
        // code and Logger2's status text.
        ShpssResponse result = ConfigClient.createResultWithBytes(wait ? 65518 : 65517, originBytes);
        if (result.resultCode == 3 && result.rawBytes != null && result.rawBytes.length > 0) {
            return result.rawBytes;
        }
        throw new SHPSECSDBDataException(String.format(StringDecoder.decode("151812134A53135A561B04114B5205", "vwvvwvwvv"), result.resultCode, Logger2.getStatusText()));
    }

    public String getUniqueId() {
        return ConfigManager2.getInstance().getDeviceId();
    }

    public void scheduleRequest(String source, int delayMillis) {
        // Zero delivers to the waiting callback at once on the main thread. Any other value,
        // negatives included, queues MSG_TIMEOUT immediately, which runs finishRequest(4) on the
        // worker.
        if (delayMillis == 0) {
            scheduleTokenRefresh(source);
        } else if (workerHandler != null) {
            workerHandler.sendEmptyMessage(MSG_TIMEOUT);
        }
    }

    public boolean postTask(Runnable runnable) {
        if (runnable != null && callbackHandler != null) {
            callbackHandler.post(runnable);
            return true;
        }
        return false;
    }

    public void startCollection(int trigger) {
        Logger2.recordStep(128, Logger2.ErrorCode.TRIGGERED);
        // Only a caller that flips requesting from false to true can queue a collection; the flag
        // stays set until resetState.
        if (!requesting.getAndSet(true)) {
            try {
                // If workerHandler is still null, the resulting exception is caught, logged and
                // resets the flag.
                if (!workerHandler.hasMessages(MSG_COLLECT)) {
                    Message message = Message.obtain();
                    message.what = MSG_COLLECT;
                    message.arg1 = trigger;
                    workerHandler.sendMessage(message);
                }
            } catch (Throwable e) {
                LogUtils2.logErrorThrowable(e);
                resetState();
            }
        }
    }

    public void removeTask(Runnable runnable) {
        if (callbackHandler != null && runnable != null) {
            callbackHandler.removeCallbacks(runnable);
        }
    }

    public String getToken() {
        return token;
    }

    public Handler getHandler() {
        return callbackHandler;
    }

    public Looper getLooper() {
        // Null until startThreads has created the callback thread.
        return callbackHandler != null ? callbackHandler.getLooper() : null;
    }

    /**
     * Synchronized and idempotent: each thread is created only while its field is null. A failure
     * nulls both fields of that pair so a later call can try again.
     */
    public synchronized void startThreads(int priority) {
        if (workerThread == null) {
            try {
                workerThread = new HandlerThread(StringDecoder.decode("0407045B14180713", "wwwvwwuvu"), priority);
                try {
                    // A failure while adjusting stack size is reported but does not stop the
                    // thread from starting.
                    if (StackSizeFix.isStackSizeFixNeeded())
                        StackSizeFix.reduceStackSize(workerThread);
                } catch (Throwable e) {
                    LuBanMgr.getNonFatalTracker().report(e);
                }
                workerThread.start();
                // The worker handler routes messages to this class's handleMessage. The callback
                // handler below has no callback and only runs posted Runnables.
                workerHandler = new Handler(workerThread.getLooper(), this);
            } catch (Throwable e) {
                workerThread = null;
                workerHandler = null;
            }
        }

        if (callbackThread == null) {
            try {
                callbackThread = new HandlerThread(StringDecoder.decode("0606055A1B0610", "uvvwvuwwv"), priority);
                try {
                    if (StackSizeFix.isStackSizeFixNeeded())
                        StackSizeFix.reduceStackSize(callbackThread);
                } catch (Throwable e) {
                    LuBanMgr.getNonFatalTracker().report(e);
                }
                callbackThread.start();
                callbackHandler = new Handler(callbackThread.getLooper());
            } catch (Throwable e) {
                callbackThread = null;
                callbackHandler = null;
            }
        }
    }

    public String getDeviceIdOrDefault() {
        String value = ConfigClient.queryDeviceId();
        if (TextUtils.isEmpty(value)) {
            value = Logger2.getStatusText();
        }
        // Falls back to Logger2's status text, then to an empty string, so the result is never
        // null.
        return value == null ? "" : value;
    }

    public String getIdWithFlag(String mode, boolean hashWithToken) {
        String value = ConfigClient.queryId(mode, hashWithToken);
        if (TextUtils.isEmpty(value)) {
            value = Logger2.getStatusText();
        }
        return value == null ? "" : value;
    }

    public void requestToken(SPSRiskTokenCallback callback, int delayMillis) {
        // A null callback is ignored. When RiskTokenManager2 reports an inactive state, the
        // callback is answered at once on the caller's thread.
        if (callback == null) return;
        if (!RiskTokenManager2.getInstance().isStateActive()) {
            callback.onResult(fetchRiskToken());
            return;
        }

        RiskTokenHolder holder = new RiskTokenHolder(callback, delayMillis);
        ShpssResponse accepted = ConfigClient.createResultWithText(59, holder.getId());
        // Registration must precede sending the message so that notifyCallback finds the holder.
        // If ConfigClient rejects the id, the callback is answered synchronously instead.
        if (accepted.resultCode == 1) {
            synchronized (pendingCallbacks) {
                pendingCallbacks.put(holder.getId(), holder);
            }
            Message message = Message.obtain();
            message.what = MSG_REQUEST_TOKEN;
            message.obj = holder.getId();
            if (workerHandler != null) {
                // The holder's delay decides when MSG_REQUEST_TOKEN reaches scheduleTokenRefresh,
                // which then delivers on the main thread.
                workerHandler.sendMessageDelayed(message, holder.getDelayMillis());
            }
        } else {
            callback.onResult(fetchRiskToken());
        }
    }

    synchronized public void setToken(String newToken) {
        this.token = newToken;
    }

    public String fetchRiskToken() {
        // Tries the current token, then ConfigManager2's fetch, then ConfigClient's fallback,
        // stopping at the first non-empty value.
        String risk = ConfigManager2.getInstance().getCurrentToken();
        if (TextUtils.isEmpty(risk)) {
            risk = ConfigManager2.getInstance().getOrFetchToken();
        }

        if (TextUtils.isEmpty(risk)) {
            risk = ConfigClient.getFallbackToken();
        }

        // Queues a state check that may trigger a new collection through handleState, then
        // attaches any pending error and falls back to the status text when the result is empty.
        postLog(risk);
        return defaultIfEmpty(appendHash(risk));
    }
}
