package androidx.activity;

import com.dalveren.autotracker.interfaces.AutoTrackPage;
import com.dalveren.sz.loadtask.datasource.LoadTask;
import com.dalveren.sz.loadtask.state.TaskState;
import com.dalveren.sz.loadtask.type.LoadTaskState;

/**
 * The auto-tracking state of a page host that tracks nothing beyond what the activity callbacks
 * record (HomeActivity starts with it). Also the task info of a load data source that no task
 * owns (TaskControlDataSource's default): a playing load, running, with no task url.
 */
public final class k implements AutoTrackPage, LoadTask {

    @Override
    public LoadTaskState getTaskType() {
        return LoadTaskState.PLAYING;
    }

    @Override
    public TaskState getState() {
        return TaskState.RUNNING;
    }

    @Override
    public String getUrl() {
        return "";
    }

    /**
     * Safe mode's RN reset outside the ToPay app. Nothing in this build shows what that app resets, so it only logs.
     */
    public static void o() {
        android.util.Log.i("SafeMode", "RN reset requested outside the ToPay app: nothing to reset in this build");
    }

    /** A fresh random nonce (the "nonstr" of a signed log-upload request): 32 hex digits. */
    public static String j() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The signature of a log-upload request: HMAC-SHA256 of the sorted parameter string under the
     * secret key, as lower-case hex; null when it cannot be computed (a null text or key).
     */
    public static String p(String text, String secretKey) {
        if (text == null || secretKey == null) {
            return null;
        }
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(
                    secretKey.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format(java.util.Locale.ROOT, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
