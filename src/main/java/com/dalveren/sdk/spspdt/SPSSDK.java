/*
 * Gives a deprecated facade over SHPSSDK. Builder gathers settings, and build() copies them onto
 * an SHPSSDK.Builder and builds it, wrapping any SPSCallback so the service's events reach it
 * under this package's names. The singleton's methods forward to SHPSSDK.getInstance() and convert
 * the service's SPSType values to this package's SPSType by constant name.
 */
package com.dalveren.sdk.spspdt;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.analytics.g;
import com.dalveren.shpssdk.SHPSSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.net.ssl.KeyManager;

@Deprecated
public class SPSSDK {
    /**
     * Marked volatile so that a thread reading instance outside the lock in getInstance sees a
     * fully constructed object.
     */
    private static volatile SPSSDK instance;

    @Deprecated
    public static class Builder {
        /**
         * Settings that are never set keep their defaults of 0, false or null, and build still
         * passes every one of them to SHPSSDK.
         */
        private int appId;
        private SPSCallback callback;
        /**
         * Filled by crt (headers by httpHeader); adding a key that is already present replaces its
         * value.
         */
        private final HashMap<String, String> crtParams = new HashMap<>();
        private Context context;
        private final HashMap<String, String> httpHeaders = new HashMap<>();
        private KeyManager[] keyManagers = null;
        private boolean pollFirstExecute;
        private long pollPeriodMillis;
        private boolean enableProcess;
        private String api;
        private boolean poll;
        private boolean toggle;
        private Executor threadPool;

        public Builder(Context context) {
            // A null context leaves this.context null, and build then hands null to
            // SHPSSDK.Builder.
            if (context == null) {
                return;
            }
            // Keeps the application context when one exists, so the builder does not hold on to an
            // Activity that was passed in.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * Lets the anonymous wrapper in build read the callback field at each event instead of
         * capturing it once.
         */
        public static SPSCallback getCallback(Builder builder) {
            return builder.callback;
        }

        public Builder api(String str) {
            this.api = str;
            return this;
        }

        public Builder crt(String str, String str2) {
            // Drops the pair when the key or the value is null or empty, since TextUtils.isEmpty
            // counts null as empty; httpHeader applies the same rule.
            if (!(TextUtils.isEmpty(str) || TextUtils.isEmpty(str2))) {
                this.crtParams.put(str, str2);
            }
            return this;
        }

        public Builder appId(int i) {
            this.appId = i;
            return this;
        }

        public void build() {
            SHPSSDK.Builder builder = new SHPSSDK.Builder(this.context);
            // The wrapper is installed only if a callback is set before build. Once installed,
            // each event reads the field again, so replacing the callback redirects later events
            // and setting it to null drops them.
            if (this.callback != null) {
                builder.callback(new com.dalveren.shpssdk.SPSCallback() {
                    @Override
                    public void isReady(boolean z) {
                        if (Builder.getCallback(Builder.this) != null) {
                            Builder.getCallback(Builder.this).isReady(z);
                        }
                    }

                    @Override
                    public void onGetRiskTokenFail(int i, String str) {
                        if (Builder.getCallback(Builder.this) != null) {
                            // Risk-token failures and successes are forwarded under the
                            // device-fingerprint names of this package's SPSCallback.
                            Builder.getCallback(Builder.this).onGetDeviceFingerprintFail(i, str);
                        }
                    }

                    @Override
                    public void onGetRiskTokenSuccess(String str) {
                        if (Builder.getCallback(Builder.this) != null) {
                            Builder.getCallback(Builder.this).onGetDeviceFingerprintSuccess(str);
                        }
                    }

                    @Override
                    public void onVerifyCertificationFail(String str) {
                        if (Builder.getCallback(Builder.this) != null) {
                            Builder.getCallback(Builder.this).onVerifyCertificationFail(str);
                        }
                    }

                    @Override
                    public void pollResult(com.dalveren.shpssdk.SPSType sPSType) {
                        if (Builder.getCallback(Builder.this) != null) {
                            // Maps the enum by constant name, so a name missing from this
                            // package's SPSType makes valueOf throw IllegalArgumentException; a
                            // null value stays null.
                            Builder.getCallback(Builder.this).pollResult(sPSType == null ? null : SPSType.valueOf(sPSType.name()));
                        }
                    }

                    @Override
                    public void spsLog(int i, String str) {
                        if (Builder.getCallback(Builder.this) != null) {
                            Builder.getCallback(Builder.this).spsLog(i, str);
                        }
                    }
                });
            }
            builder.pollFirstExecute(this.pollFirstExecute);
            builder.poll(this.poll);
            builder.pollPeriodMillis(this.pollPeriodMillis);
            builder.toggle(this.toggle);
            builder.api(this.api);
            if (!this.crtParams.isEmpty()) {
                for (Map.Entry<String, String> entry : this.crtParams.entrySet()) {
                    builder.crt(entry.getKey(), entry.getValue());
                }
            }
            builder.httpHeaders(this.httpHeaders);
            builder.km(this.keyManagers);
            builder.appId(this.appId);
            builder.setThreadPool(this.threadPool);
            builder.enableProcess(this.enableProcess);
            builder.build();
        }

        public Builder callback(SPSCallback sPSCallback) {
            this.callback = sPSCallback;
            return this;
        }

        public Builder enableProcess(boolean z) {
            this.enableProcess = z;
            return this;
        }

        public Builder httpHeader(String str, String str2) {
            if (!(TextUtils.isEmpty(str) || TextUtils.isEmpty(str2))) {
                this.httpHeaders.put(str, str2);
            }
            return this;
        }

        public Builder httpHeaders(Map<String, String> map) {
            // A null or empty map is ignored; otherwise its entries are merged in, replacing
            // duplicates, without the per-entry empty check that httpHeader applies.
            if (!(map == null || map.isEmpty())) {
                this.httpHeaders.putAll(map);
            }
            return this;
        }

        public Builder km(KeyManager... keyManagerArr) {
            // Stores the given array itself, not a copy; calling km() with no arguments stores an
            // empty array, not null.
            this.keyManagers = keyManagerArr;
            return this;
        }

        public Builder poll(boolean z) {
            this.poll = z;
            return this;
        }

        public Builder pollFirstExecute(boolean z) {
            this.pollFirstExecute = z;
            return this;
        }

        public Builder pollPeriodMillis(long j) {
            this.pollPeriodMillis = j;
            return this;
        }

        public Builder setThreadPool(Executor executor) {
            this.threadPool = executor;
            return this;
        }

        public Builder toggle(boolean z) {
            this.toggle = z;
            return this;
        }
    }

    private SPSSDK() {
    }

    /**
     * A static bridge to the private deliverResult, letting code outside this class supply a
     * callback and the service's type list for conversion.
     */
    public static void notifyCallback(SPSSDK sPSSDK, SPSResultCallback sPSResultCallback, List list) {
        sPSSDK.deliverResult(sPSResultCallback, list);
    }

    @Deprecated
    public static SPSSDK getInstance() {
        // Double-checked locking: once the instance exists the unsynchronized check skips the
        // lock, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (SPSSDK.class) {
                if (instance == null) {
                    instance = new SPSSDK();
                }
            }
        }
        return instance;
    }

    private void deliverResult(SPSResultCallback sPSResultCallback, List<com.dalveren.shpssdk.SPSType> list) {
        // With a null callback nothing is converted or delivered.
        if (sPSResultCallback != null) {
            sPSResultCallback.result(toSpsTypes(list));
        }
    }

    private List<SPSType> toSpsTypes(List<com.dalveren.shpssdk.SPSType> list) {
        // Returns a new list every time: a null input gives an empty list, a null element throws
        // NullPointerException, and a name unknown to this package's SPSType throws
        // IllegalArgumentException.
        ArrayList arrayList = new ArrayList();
        if (list != null) {
            for (com.dalveren.shpssdk.SPSType sPSType : list) {
                arrayList.add(SPSType.valueOf(sPSType.name()));
            }
        }
        return arrayList;
    }

    @Deprecated
    public String getDeviceFingerPrint(Context context) {
        return SHPSSDK.getInstance().getRiskToken(context);
    }

    @Deprecated
    public List<SPSType> getRisk() {
        // Asks the service for its synchronous risk list, giving it a null context, and converts
        // the result.
        return toSpsTypes(SHPSSDK.getInstance().getRiskSync(null));
    }

    @Deprecated
    public void getRiskAsync(Context context, SPSResultCallback sPSResultCallback) {
        SHPSSDK.getInstance().getRiskAsync(context, new g(this, sPSResultCallback));
    }

    @Deprecated
    public List<SPSType> getRiskSync(Context context) {
        // Makes the same service call as getRisk, also with a null context.
        return toSpsTypes(SHPSSDK.getInstance().getRiskSync(null));
    }

    @Deprecated
    public String getSHPSECData(Context context, String str) {
        // Passes false as the third argument.
        return getSHPSECData(context, str, false);
    }

    @Deprecated
    public String getSHPSECData(Context context, String str, boolean z) {
        return SHPSSDK.getInstance().getSHPSECData(context, str, z);
    }

    public String getShortToken() {
        return SHPSSDK.getInstance().getShortToken();
    }

    @Deprecated
    public String getSoftToken(String str) {
        return SHPSSDK.getInstance().getSoftToken(str);
    }

    @Deprecated
    public String getStatus() {
        return SHPSSDK.getInstance().getStatus();
    }

    @Deprecated
    public boolean isInSpspdtProcess(Context context) {
        return SHPSSDK.getInstance().isInSpspdtProcess(context);
    }

    @Deprecated
    public boolean isInitialised() {
        return SHPSSDK.getInstance().isInitialised();
    }

    @Deprecated
    public boolean plantSeed(String str, String str2, String str3) {
        return SHPSSDK.getInstance().plantSeed(str, str2, str3);
    }

    @Deprecated
    public String softTokenInit(String str) {
        return SHPSSDK.getInstance().softTokenInit(str);
    }
}
