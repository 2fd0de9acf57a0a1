/*
 * Loads and refreshes the endpoint strategy. The constructor builds an EndpointConfigRequester and
 * gives it a listener whose failure handler falls back to loadStrategyAsync when the in-memory
 * cache is empty. loadStrategyAsync runs on the endpoint executor. It reads the saved config from
 * shared preferences, passes it to EndpointConfigManager, parses its data object and stores the
 * result, or EndRetriverCache.parseDefault(), in the cache. scheduleFetch hands a network fetch
 * task to the same executor, and resetRetryState clears the requester's counters before a fresh
 * round.
 */
package com.dalveren.sz.endpoint.endpointservice;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.res.EndpointFetchTask;

import com.google.android.play.core.splitinstall.o0;
import com.google.gson.Gson;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.endpoint.endpointservice.manager.EndpointConfigManager;
import com.dalveren.sz.endpoint.endpointservice.model.EndRetriverCache;
import com.dalveren.sz.endpoint.endpointservice.model.MMSImgData;
import com.dalveren.sz.endpoint.endpointservice.utils.AppUtil;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public final class EndPointGetProvider {
    /**
     * Created lazily by EndPointServiceManager's constructor with double-checked locking; volatile
     * so other threads see the finished object.
     */
    public static volatile EndPointGetProvider instance;
    /**
     * Holds the retry counters that resetRetryState zeroes and that the network listener sets to 1
     * while offline.
     */
    public EndpointConfigRequester retryState;
    
    public EndPointGetProvider() {
        this.retryState = new EndpointConfigRequester();
        retryState.listener = new EndPointRequest.ResultListener2() {
            // A successful result needs no action here; only failure is handled.
            @Override
            public void onResult(int code, final MMSImgData data) {
            }
            @Override
            public void onFailure() {
                // Falls back to saved or default data only when nothing is cached yet, so a failed
                // refresh leaves data already in memory untouched.
                if (EndRetriverCache.getInstance().getCacheData() == null) {
                    loadStrategyAsync();
                }
            }
        };
    }
    
    /**
     * Runs the disk read and JSON parsing on the shared endpoint executor. The cache is updated
     * with -1 on every path, even when there is no data.
     */
    public static void loadStrategyAsync() {
        try {
            // Read inside the try, so a failure to reach the executor still ends in the catch
            // below, which marks the cache with -1 and no data.
            final ExecutorService executor = com.dalveren.sz.mmsendpointcommon.env.EnvConfig.endpointClients.executor;
            ThreadPoolProxy.execute(new Runnable() {
                @Override
                public void run() {
                    // Tracing only covers runs on the main thread
                    final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        Tracer.begin("run",
                                "com/dalveren/sz/endpoint/endpointservice/EndPointGetProvider$2", "runnable");
                    }
                    final Context context = EndpointInitializer.appContext;
                    final Gson gson = new Gson();
                    MMSImgData localData = null;
                    try {
                        String localStrategy = "";
                        try {
                            // A failed preference read leaves the empty string, which skips the
                            // parsing below.
                            localStrategy = context.getSharedPreferences("sp_upload_sdk_strategy", Context.MODE_PRIVATE)
                                                    .getString("sp_endpoint_config_strategy_key", "");
                        } catch (Exception ignore) {
                        }
                        // Runs before the emptiness check, so the config manager is updated even
                        // with an empty string; the network path makes the same call with true.
                        EndpointConfigManager.getInstance().updateConfigs(localStrategy, false);
                        if (!TextUtils.isEmpty(localStrategy)) {
                            JSONObject resultObj = new JSONObject(localStrategy);
                            // If the saved JSON has no data object, optJSONObject returns null and
                            // toString throws; the catch below swallows it and localData stays
                            // null.
                            localData = gson.fromJson(resultObj.optJSONObject("data").toString(), MMSImgData.class);
                        }
                    } catch (Throwable ignoreT) {
                    }
                    // Saved data wins; the default from parseDefault is used only when nothing
                    // saved could be parsed.
                    final MMSImgData defaultPayload = localData != null ? localData : EndRetriverCache.parseDefault();
                    if (defaultPayload != null) {
                        o0.q();
                        EndRetriverCache.getInstance().updateMemoryData(-1, defaultPayload);
                    } else {
                        o0.q();
                        EndRetriverCache.getInstance().updateMemoryData(-1, null);
                    }
                    if (onMainThread) {
                        Tracer.end("run",
                                "com/dalveren/sz/endpoint/endpointservice/EndPointGetProvider$2", "runnable");
                    }
                }
            }, executor);
        } catch (Throwable err) {
            err.toString();
            o0.q();
            EndRetriverCache.getInstance().updateMemoryData(-1, null);
        }
    }

    public final void scheduleFetch(final int state) {
        try {
            // No fetch is queued until AppUtil.hasStarted is set; the call just returns.
            if (!AppUtil.hasStarted) {
                o0.q();
                return;
            }
            o0.q();
            // The caller's state value goes to EndpointFetchTask with this provider; a failed
            // submission lands in the catch below and no fetch is queued.
            com.dalveren.sz.mmsendpointcommon.env.EnvConfig.endpointClients.executor.submit(new EndpointFetchTask(state, 1, this));
        } catch (Throwable e) {
            e.toString();
            o0.n();
        }
    }
    
    public final void resetRetryState() {
        // Both counters are zeroed so the next round of attempts starts from zero.
        final EndpointConfigRequester requester = retryState;
        o0.q();
        requester.networkFailCount = 0;
        requester.apiRetryCount = 0;
    }
}
