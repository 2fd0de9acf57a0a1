/*
 * Sends install-related events to a configured server and retries failed sends on a delayed task
 * queue. initInternal stores the URL and key and may post a first start or resume send. Conversion
 * data and report() can also trigger sends. Each send posts a payload taken from ConfigClient; a
 * success bumps a per-slot counter in CacheUtils and ends any retry cycle, while a failure records
 * the error and posts a follow-up event one second later. The singleton shares isReporting,
 * retryCount and eventParams across these callbacks, and a cycle gives up after ten scheduled
 * attempts.
 */
package com.dalveren.shpssdk;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.dalveren.shpssdk.network.ApiClient;
import com.dalveren.shpssdk.network.RequestCallback;
import com.dalveren.shpssdk.net.HttpResponse2;
import com.dalveren.shpssdk.network.http.body.StringBody;
import com.dalveren.shpssdk.risk.CacheUtils;
import com.dalveren.shpssdk.risk.CryptoUtils;
import com.dalveren.shpssdk.risk.LogUtils2;
import com.dalveren.shpssdk.risk.RiskTokenManager;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ShpssInstall {
    /**
     * Types 1 to 3 are first attempts and 4 to 6 their follow-ups; 1/4, 2/5 and 3/6 share a
     * runnable and a counter slot.
     */
    private static final int EVENT_INSTALL_START = 1;
    private static final int EVENT_RESUME = 2;
    private static final int EVENT_REPORT = 3;
    private static final int EVENT_COMPLETE = 4;
    private static final int EVENT_RETRY = 5;
    private static final int EVENT_FAILURE = 6;
    /**
     * Once retryCount passes this, the cycle stops; with the one-second delay, at most ten
     * follow-up sends are posted per cycle.
     */
    private static final int MAX_RETRY_COUNT = 10;
    private static final int RETRY_DELAY_MS = 1000;

    private static volatile ShpssInstall instance;

    private volatile String serverUrl;
    private volatile String deviceKey;
    private String eventParams;
    private final AtomicBoolean isReporting = new AtomicBoolean(false);
    private final AtomicInteger retryCount = new AtomicInteger(0);

    private ShpssInstall() {
    }

    /**
     * Double-checked locking; the volatile field keeps a half-built instance from being seen by
     * another thread.
     */
    public static ShpssInstall getInstance() {
        if (instance == null) {
            synchronized (ShpssInstall.class) {
                if (instance == null) {
                    instance = new ShpssInstall();
                }
            }
        }
        return instance;
    }

    /**
     * URL and key are stored before anything is posted, so a delayed send reads them. Only result
     * code 3 from ConfigClient schedules the first send, 2000 ms later; isR6 chooses both the
     * config id and whether the start or resume runnable is posted.
     */
    public void initInternal(String serverUrl, String deviceKey, boolean isR6) {
        setServerUrl(serverUrl);
        setDeviceKey(deviceKey);
        int id = isR6 ? 65502 : 65515;
        ShpssResponse result = ConfigClient.createStringResult(id, deviceKey);
        if (result.resultCode != 3) {
            return;
        }
        RiskTokenManager.getInstance()
            .postDelayedTask(isR6 ? initDelayedRunnable : initRunnable, 2000);
    }

    public void init(String serverUrl, String deviceKey) {
        initInternal(serverUrl, deviceKey, false);
    }

    /**
     * Gives up once slot 3 has counted five successes; a failed send enters the retry cycle
     * through recordEventResult.
     */
    public void report() {
        if (getStoredCount(EVENT_REPORT) >= 5) {
            return;
        }
        String json = readStoredPayload(true);
        sendEvent(json, EVENT_REPORT);
    }

    /**
     * The marker entry is removed before the map goes to setAppsFlyerData, so the library never
     * receives it. Only a matching marker leads to a send, and any exception, including a cast
     * failure on a non-string value, is swallowed.
     */
    public void onConversionData(Map<String, Object> data) {
        try {
            // 获取并移除标记
            Object markerObj = data.remove(StringDecoder.decode("13181813", "wwvvwwuvv"));

            setAppsFlyerData(data);

            String marker = (String) markerObj;
            String expectedMarker = StringDecoder.decode("46", "wuvvuuvvu");
            if (TextUtils.equals(marker, expectedMarker)) {
                Object flagObj = data.get(StringDecoder.decode("1E181F02280416131912", "wvvvwwuvw"));
                Object keyObj = data.get(StringDecoder.decode("1A1E1B1E5B02181E1019", "wwuwvvwuu"));
                String payload = (String) keyObj;
                // equals is called on the decoded constant, so a missing flag yields EVENT_RESUME
                // rather than a null-pointer failure.
                int eventType = StringDecoder.decode("44", "uuwvvvwvu").equals(flagObj)
                    ? EVENT_INSTALL_START : EVENT_RESUME;
                sendEvent(payload, eventType);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Falls back to an empty string unless ConfigClient returns code 1 with a non-empty value.
     */
    private String getStoredKey() {
        ShpssResponse response = ConfigClient.createResult(65500);
        if (response.resultCode == 1 && !TextUtils.isEmpty(response.value)) {
            return response.value;
        }
        return "";
    }

    private void setAppsFlyerData(Map<String, Object> data) {
        try {
            AppsFlyerLib.getInstance().setAdditionalData(data);
        } catch (Exception ignore) {
        }
    }

    /**
     * Lowercases the whole URL, path included. It prepends a default prefix when neither accepted
     * prefix matches. An empty URL is kept as is, and null becomes "".
     */
    private synchronized void setServerUrl(String url) {
        String normalizedUrl = url;
        if (!TextUtils.isEmpty(url)) {
            normalizedUrl = url.toLowerCase();
            String primaryPrefix = StringDecoder.decode("1E030106044F5959", "vwuvwuvvw");
            String secondaryPrefix = StringDecoder.decode("1D0202064D585A", "uvvvwwuww");
            if (!normalizedUrl.startsWith(primaryPrefix) && !normalizedUrl.startsWith(secondaryPrefix)) {
                String defaultPrefix = StringDecoder.decode("1D020207064D5A5A", "uvvwuwuuv");
                normalizedUrl = defaultPrefix + normalizedUrl;
            }
        }
        this.serverUrl = normalizedUrl == null ? "" : normalizedUrl;
    }

    private synchronized void setDeviceKey(String key) {
        deviceKey = key;
    }

    private synchronized String getServerUrl() {
        return serverUrl;
    }

    /**
     * eventParams holds the type, code and message joined by two fixed separators. Follow-up types
     * go straight to scheduleDelayedTask, so retryCount keeps climbing. First attempts go through
     * beginReporting instead.
     */
    private void recordEventResult(int eventType, int errorCode, String errorMessage) {
        eventParams = eventType + StringDecoder.decode("0A09", "vuvvvwwvv") + errorCode
            + StringDecoder.decode("0B09", "wuuwwvuwv") + errorMessage;
        if (eventType == EVENT_COMPLETE || eventType == EVENT_RETRY || eventType == EVENT_FAILURE) {
            scheduleDelayedTask(eventType);
        } else {
            beginReporting(eventType);
        }
    }

    private void beginReporting(int eventType) {
        // Only a failure that arrives while idle resets the counter and schedules work; a
        // first-attempt failure during a running cycle is dropped.
        if (!isReporting.getAndSet(true)) {
            retryCount.set(0);
            scheduleDelayedTask(eventType);
        }
    }

    /**
     * Worked example: after beginReporting sets 0, the first call makes it 1 and posts. Each
     * failed follow-up calls again, and the eleventh increment exceeds 10, ending the cycle and
     * storing eventParams under id 65503.
     */
    private void scheduleDelayedTask(int eventType) {
        // After too many attempts, stop retrying and keep the last error
        if (retryCount.incrementAndGet() > MAX_RETRY_COUNT) {
            stopReporting(false);
            ConfigClient.createStringResult(65503, eventParams);
            return;
        }
        // Stores the latest error under id 65514 before each retry is posted.
        ConfigClient.createStringResult(65514, eventParams);
        // Each first attempt or follow-up maps to the runnable that sends its follow-up type, so a
        // failing start retries as complete, resume as retry and report as failure.
        switch (eventType) {
            case EVENT_INSTALL_START:
            case EVENT_COMPLETE:
                RiskTokenManager.getInstance().postDelayedTask(startRunnable, RETRY_DELAY_MS);
                break;
            case EVENT_RESUME:
            case EVENT_RETRY:
                RiskTokenManager.getInstance().postDelayedTask(resumeRunnable, RETRY_DELAY_MS);
                break;
            case EVENT_REPORT:
            case EVENT_FAILURE:
                RiskTokenManager.getInstance().postDelayedTask(reportRunnable, RETRY_DELAY_MS);
                break;
            default:
                break;
        }
    }

    /**
     * Success path: stopReporting(true) runs first, so even an unknown type clears the cycle and
     * stored error before returning. Known types then increment slot 1, 2 or 3.
     */
    private void handleEventCode(int eventType) {
        stopReporting(true);
        int storagePolicy = 0;
        if (eventType == EVENT_INSTALL_START || eventType == EVENT_COMPLETE) {
            storagePolicy = 1;
        } else if (eventType == EVENT_RESUME || eventType == EVENT_RETRY) {
            storagePolicy = 2;
        } else if (eventType == EVENT_REPORT || eventType == EVENT_FAILURE) {
            storagePolicy = 3;
        } else {
            return;
        }
        incrementStoredCount(storagePolicy);
    }

    /**
     * Pending runnables are removed only when a cycle was active; clearData also blanks
     * eventParams and passes "" to id 65503.
     */
    private void stopReporting(boolean clearData) {
        if (isReporting.getAndSet(false)) {
            RiskTokenManager.getInstance().removeTask(startRunnable);
            RiskTokenManager.getInstance().removeTask(resumeRunnable);
            RiskTokenManager.getInstance().removeTask(reportRunnable);
        }
        if (clearData) {
            eventParams = "";
            ConfigClient.createStringResult(65503, "");
        }
    }

    private void sendStartEvent() {
        sendEvent(readStoredPayload(true), EVENT_INSTALL_START);
    }

    private void sendResumeEvent() {
        sendEvent(readStoredPayload(true), EVENT_RESUME);
    }

    private void sendCompleteEvent() {
        sendEvent(readStoredPayload(true), EVENT_COMPLETE);
    }

    /** The posted complete-event step for install (the app's dispatchers run it). */
    public static void runSendCompleteEvent(ShpssInstall install) {
        install.sendCompleteEvent();
    }

    private void sendRetryEvent() {
        sendEvent(readStoredPayload(true), EVENT_RETRY);
    }

    private void sendFailureEvent() {
        sendEvent(readStoredPayload(true), EVENT_FAILURE);
    }

    /**
     * A first start or resume cancels the matching pending init runnable, so a send triggered by
     * conversion data is not repeated by initInternal's delayed task.
     */
    private void sendEvent(String payload, int eventType) {
        if (eventType == EVENT_INSTALL_START) {
            RiskTokenManager.getInstance().removeTask(initRunnable);
        } else if (eventType == EVENT_RESUME) {
            RiskTokenManager.getInstance().removeTask(initDelayedRunnable);
        }

        ApiClient.getInstance().requestWithDefense(
            getServerUrl(),
            new StringBody(payload),
            new RequestCallback() {
                @Override
                public void onSuccess(HttpResponse2 response) {
                    try {
                        JSONObject json = new JSONObject(response.getBody());
                        // A zero in the response's status field counts as success; any other
                        // value, or a missing field (optInt returns 0 only when the field is 0 or
                        // absent), decides between handleEventCode and recordEventResult.
                        if (json.optInt(StringDecoder.decode("16181113", "uwuvuuuuv")) == 0) {
                            handleEventCode(eventType);
                        } else {
                            recordEventResult(
                                eventType,
                                json.optInt(StringDecoder.decode("16181213", "uwvvuwvwv")),
                                json.optString(StringDecoder.decode("1A0512", "wvuwwvuww"))
                            );
                        }
                    } catch (Exception e) {
                        // A body that is not valid JSON is recorded with code -2 and the exception
                        // message appended to a fixed prefix.
                        recordEventResult(
                            eventType,
                            -2,
                            StringDecoder.decode("2617050410552513050619190410553519120F563205071A054C56",
                                "vvwwuuwvv") + e.getMessage()
                        );
                    }
                }

                @Override
                public void onFailure(int statusCode, String exception) {
                    // Transport failures pass the status code and message straight into the retry
                    // logic.
                    recordEventResult(eventType, statusCode, exception);
                }

                @Override
                public void onComplete() {
                }
            }
        );
    }

    /**
     * Reads the count stored under a prefix plus slot number, treats a missing or unparseable
     * value as 0, and writes back the count plus one as a string.
     */
    private void incrementStoredCount(int type) {
        String currentStr = CacheUtils.getString(
            StringDecoder.decode("1A1C191C25130405191906123618031901", "wuwuwvwuv") + type,
            ""
        );
        int current = 0;
        if (!TextUtils.isEmpty(currentStr)) {
            try {
                current = Integer.parseInt(currentStr);
            } catch (Exception ignore) {
            }
        }
        CacheUtils.putString(
            StringDecoder.decode("181E191C271306061A1B0412361A031B02", "uwwuuvuvu") + type,
            current + 1 + ""
        );
    }

    /**
     * Any parse failure yields 0, so a corrupt entry never blocks report().
     */
    private int getStoredCount(int type) {
        String prefix = StringDecoder.decode("1A1E181E241305071A1904133419031803", "wwvwvvvwu");
        String defaultValue = StringDecoder.decode("46", "vuuuvvuvv");
        int value = 0;
        try {
            value = Integer.parseInt(
                CacheUtils.getString(prefix + type, defaultValue)
            );
        } catch (Exception ignore) {
        }
        return value;
    }

    /**
     * The flag only picks the mode string sent with id 65516. Anything but code 3 with non-empty
     * rawBytes gives null; otherwise the bytes are returned base64-encoded.
     */
    private String readStoredPayload(boolean async) {
        String mode = async ? StringDecoder.decode("46", "wuuwuuvvv") : StringDecoder.decode("46", "vuuwuvwvu");
        ShpssResponse result = ConfigClient.createStringResult(65516, mode);
        if (result.resultCode != 3 || result.rawBytes == null || result.rawBytes.length == 0) {
            return null;
        }
        try {
            return CryptoUtils.base64Encode(result.rawBytes);
        } catch (Exception e) {
            LogUtils2.logErrorThrowable(e);
            return null;
        }
    }

    /**
     * Builds a fresh two-entry map; the payload value may be null when readStoredPayload fails.
     */
    public Map<String, Object> getCustomData() {
        Map<String, Object> map = new HashMap<>();
        String keyField = StringDecoder.decode("1B1E191F22021F13", "vwwvwwvwu");
        map.put(keyField, getStoredKey());
        String payloadField = StringDecoder.decode("181C191F21191C131B", "uuwvuvwvu");
        map.put(payloadField, readStoredPayload(false));
        return map;
    }
    /**
     * Held as fixed instances so removeTask can cancel exactly the object that postDelayedTask
     * queued.
     */
    private final Runnable initRunnable = () -> sendStartEvent();
    private final Runnable initDelayedRunnable = () -> sendResumeEvent();
    private final Runnable startRunnable = () -> sendCompleteEvent();
    private final Runnable resumeRunnable = () -> sendRetryEvent();
    private final Runnable reportRunnable = () -> sendFailureEvent();

}
