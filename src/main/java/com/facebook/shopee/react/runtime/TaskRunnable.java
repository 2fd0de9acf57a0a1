/*
 * Runs one of three start-up jobs, chosen by an integer code passed to the constructor. Code 0
 * calls a static method on ReactHostImpl. Code 1 makes sure a lazily built badge-count store
 * exists and passes it to a new BadgeCountResetter, either at once or through the provider's
 * listener list. Every other code reads A/B test values for each uploader flag key and records
 * them in static UploadSettings fields. The uploader branch holds the UploadSettings class lock
 * and checks an initialized flag, so repeated or concurrent runs apply the settings once.
 */
package com.facebook.shopee.react.runtime;

import android.text.TextUtils;

import com.dalveren.app.pushnotification.BadgeCountResetter;
import com.dalveren.app.util.provider.BadgeCountStoreProvider;
import com.dalveren.app.util.provider.LazyProvider;
import com.dalveren.app.util.provider.ValueListener;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.util.UploadSettings;
import com.dalveren.sz.mmsregistry.MmsSDKInitializer;
import com.dalveren.sz.mmsregistry.MmsSDKRegistry;
import com.dalveren.sz.mmsregistry.modules.AbTestModule;
import com.dalveren.sz.mmsregistry.utils.LogUtils2;

import java.util.ArrayList;

import kotlin.Unit;

public final class TaskRunnable implements Runnable {
    /**
     * Job selector. 0 and 1 pick the first two branches, and any other value, including a negative
     * one, falls through to the uploader branch.
     */
    public final int type;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ReactHostImpl.l();
                return;
            case 1:
                // Resolve the provider's value once, then hand it to the resetter or queue the resetter until it exists
                LazyProvider lazyProvider = BadgeCountStoreProvider.INSTANCE;
                BadgeCountResetter badgeCountResetter = new BadgeCountResetter();
                // The unlocked null check skips the lock once a value exists. The second check
                // inside the lock stops two threads from both running the initializer.
                if (lazyProvider.cachedValue == null) {
                    synchronized (lazyProvider) {
                        if (lazyProvider.cachedValue == null) {
                            Object obj = lazyProvider.initializer.invoke(Unit.INSTANCE);
                            // The result is cached before the listeners are notified, so a
                            // listener that reads cachedValue already sees it.
                            lazyProvider.cachedValue = obj;
                            // Resetters queued by earlier runs that found no value get the new
                            // value in the order they were added. The list is then cleared so none
                            // of them is notified twice.
                            for (ValueListener listener : (ArrayList<ValueListener>) lazyProvider.listeners) {
                                listener.onValue(obj);
                            }
                            lazyProvider.listeners.clear();
                        }
                        Unit unit = Unit.INSTANCE;
                    }
                }
                // This can still be null here if the initializer returned null.
                Object obj2 = lazyProvider.cachedValue;
                if (obj2 != null) {
                    badgeCountResetter.onValue(obj2);
                    return;
                }
                // Recheck under the lock because another thread may have stored a value after the
                // read above. If there is still none, the resetter waits in the listener list for
                // the notify loop of a later initializer call.
                synchronized (lazyProvider) {
                    Object obj3 = lazyProvider.cachedValue;
                    if (obj3 != null) {
                        Unit unit2 = Unit.INSTANCE;
                        badgeCountResetter.onValue(obj3);
                    } else {
                        lazyProvider.listeners.add(badgeCountResetter);
                    }
                }

                return;
            default:
                // Read the uploader's A/B test settings, only once
                int tempStatus = UploadSettings.lastUpdateStatus;
                // The class lock serialises runs. Because initialized is set only after every key
                // is processed, any run that follows returns at once.
                synchronized (UploadSettings.class) {
                    if (UploadSettings.initialized) {
                        return;
                    } else {
                        // For each non-empty key, the A/B name and the group id are each fetched
                        // through a null-checked registry and module. Any Throwable is logged and
                        // treated as a missing value, which leaves an empty name or a group id of
                        // 0.
                        for (String s : UploadSettings.featureFlagKeys) {
                            if (!TextUtils.isEmpty(s)) {
                                String abTestName = "";
                                try {
                                    MmsSDKRegistry sdkRegistry = MmsSDKInitializer.registry;
                                    AbTestModule module = null;
                                    if (sdkRegistry != null) {
                                        module = sdkRegistry.abTestModule;
                                    }
                                    if (module != null) {
                                        String abTestValue = module.getAbTestValue(s);
                                        if (abTestValue != null) {
                                            abTestName = abTestValue;
                                        }
                                    }
                                } catch (Throwable t) {
                                    LogUtils2.logError("MmsSDKUtils", "getABValueByName 失败, e = " + t);
                                }
                                // Processing continues when the name is empty or does not contain
                                // "default". For example, "s3_origin" goes on, while
                                // "default_group" skips the key.
                                if (!(!TextUtils.isEmpty(abTestName)) || !abTestName.contains("default")) {
                                    long result = 0;
                                    try {
                                        MmsSDKRegistry sdkRegistry = MmsSDKInitializer.registry;
                                        AbTestModule module = null;
                                        if (sdkRegistry != null) {
                                            module = sdkRegistry.abTestModule;
                                        }
                                        if (module != null) {
                                            result = module.getAbTestLong(s);
                                        }
                                    } catch (Throwable t) {
                                        LogUtils2.logError("MmsSDKUtils", "getABGroupIdByName 失败, e = " + t);
                                    }
                                    // Only keys with a positive group id are stored. The name goes
                                    // into configMap and the id, as a decimal string, into
                                    // ccAlgorithmMap; an empty name is stored as well.
                                    if (result > 0) {
                                        UploadSettings.configMap.put(s, abTestName);
                                        UploadSettings.ccAlgorithmMap.put(s, String.valueOf(result));
                                        // This flag's variant names map to status codes 0 to 6. An
                                        // unrecognised name still fills both maps but leaves
                                        // lastUpdateStatus unchanged.
                                        if (TextUtils.equals(s, "mms_s3_use_okhttp_android")) {
                                            if (abTestName.equals("s3_origin")) {
                                                UploadSettings.lastUpdateStatus = 0;
                                            } else if (abTestName.equals("s3_okhttp_async_url_client")) {
                                                UploadSettings.lastUpdateStatus = 1;
                                            } else if (abTestName.equals("s3_okhttp_async")) {
                                                UploadSettings.lastUpdateStatus = 2;
                                            } else if (abTestName.equals("s3_url_http_client_okhttp_async")) {
                                                UploadSettings.lastUpdateStatus = 3;
                                            } else if (abTestName.equals("s3_url_http_client")) {
                                                UploadSettings.lastUpdateStatus = 4;
                                            } else if (abTestName.equals("s3_okhttp_async_s3c")) {
                                                UploadSettings.lastUpdateStatus = 5;
                                                if (!UploadSettings.quicEnabled) {
                                                    // The QUIC congestion-control setter is called only
                                                    // while quicEnabled is false. Its boolean result
                                                    // becomes the new flag, so once it returns true it
                                                    // is not called again.
                                                    UploadSettings.quicEnabled = UploadSettings.setQuicCCAlgorithm("kS3C");
                                                }
                                            } else if (abTestName.equals("s3_okhttp_async_bbr")) {
                                                UploadSettings.lastUpdateStatus = 6;
                                                if (!UploadSettings.quicEnabled) {
                                                    UploadSettings.quicEnabled = UploadSettings.setQuicCCAlgorithm("kBBR");
                                                }
                                            }
                                        } else if (TextUtils.equals(s, "mms_can_upload_debug_log_android") && abTestName.equals("true")) {
                                            // The debug-log flag acts only on the exact string
                                            // "true". That value sets s3OkHttpEnabled and logs the
                                            // change.
                                            UploadSettings.s3OkHttpEnabled = true;
                                            UploadLogger.getInstance().log("info", "MMSGU_UploadSettingUtils", "UploadSettingUtils", "initABTest", "mms_can_upload_debug_log_android = true", Thread.currentThread().getName());
                                        }
                                    }
                                }
                            }
                        }
                        UploadLogger.getInstance().log("info", "MMSGU_UploadSettingUtils", "UploadSettingUtils", "initABTest", "init abtest, only once", Thread.currentThread().getName());
                        // This is set last, inside the lock. A Throwable from code outside the try
                        // blocks therefore leaves it false, and a later run repeats the whole
                        // pass.
                        UploadSettings.initialized = true;
                    }
                    return;
                }
        }
    }

    public TaskRunnable(int i) {
        this.type = i;
    }
}
