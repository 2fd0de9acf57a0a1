/*
 * Receives the asynchronous manifest response for one module name, picks that module's entry only
 * if it carries a non-empty version, and hands it to a waiting thread. The caller shares the
 * result reference, the latch and the cancel flag with this callback. Every success, error and
 * cancellation path ends with one latch countDown, so a thread awaiting the latch always wakes and
 * then reads result, where null means no usable module.
 */
package com.dalveren.app.offline.update;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.offline.model.WebViewManifestsResponse;
import com.dalveren.app.offline.model.WebViewModule;
import com.dalveren.app.offline.monitor.OfflineMonitor;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 同步 Manifest 请求的异步回调（配合 CountDownLatch 实现 await） */
public final class SyncManifestCallback implements Callback<WebViewManifestsResponse> {
    /**
     * Shared slot for the chosen module; this callback writes it at most once and never replaces a
     * non-null value.
     */
    public final AtomicReference<WebViewModule> result;
    public final CountDownLatch latch;
    public final UpdateManager manager;
    public final String moduleName;
    /**
     * Set by the caller when it cancels on purpose, letting onFailure tell an intended cancel from
     * a real network error.
     */
    public final AtomicBoolean cancelled;

    public SyncManifestCallback(AtomicReference<WebViewModule> result,
                      CountDownLatch latch,
                      UpdateManager manager,
                      String moduleName,
                      AtomicBoolean cancelled) {
        this.result = result;
        this.latch = latch;
        this.manager = manager;
        this.moduleName = moduleName;
        this.cancelled = cancelled;
    }

    @Override
    public void onResponse(Call<WebViewManifestsResponse> call, Response<WebViewManifestsResponse> httpResp) {
        // Stays null unless the response parses and the named module has a non-empty version, so
        // every failure branch below falls through to publishing null.
        WebViewModule module = null;
        try {
            if (httpResp == null) {
                manager.getClass();
            } else if (!httpResp.isSuccessful()) {
                manager.getClass();
                AppLogger.warn("SPPOffline.UpdateMgr Manifest 同步请求失败: code=" + httpResp.code() + " (realtime_version_check)");
            } else {
                WebViewManifestsResponse body = null;
                // Body access is guarded on its own so that an error here is reported and the code
                // continues as if the body were empty, instead of leaving the handler.
                try {
                    body = httpResp.body();
                } catch (Throwable e) {
                    OfflineMonitor.INSTANCE.reportError("manifest_parse_fail", e);
                }
                HashMap<String, WebViewModule> data = body != null ? body.getData() : null;
                if (data == null) {
                    manager.getClass();
                    AppLogger.warn("SPPOffline.UpdateMgr Manifest 响应为空 (realtime_version_check)");
                } else {
                    WebViewModule m = data.get(moduleName);
                    if (m != null) {
                        String v = m.getVersion();
                        // A module entry with a null or empty version string counts as unusable
                        // and leaves module null.
                        if (v != null && v.length() != 0) {
                            manager.getClass();
                            module = m;
                        } else {
                            manager.getClass();
                        }
                    } else {
                        manager.getClass();
                    }
                }
            }
        } catch (Throwable e) {
            // Any other unexpected error is reported and still reaches the countDown below, so the
            // waiter is never left blocked.
            OfflineMonitor.INSTANCE.reportError("manifest_parse_fail", e);
        }
        // When result is still null the swap stores module, even a null one, and the loop exits;
        // when another writer has already stored a value the swap fails and the non-null check
        // breaks, leaving that value intact.
        while (!result.compareAndSet(null, module)) {
            if (result.get() != null) break;
        }
        latch.countDown();
    }

    @Override
    public void onFailure(@NotNull Call<WebViewManifestsResponse> call, @NotNull Throwable t) {
        // Both conditions must hold: a canceled call without the caller's flag is still reported
        // as an API failure.
        if (call.isCanceled() && cancelled.get()) {
            latch.countDown();
            return;
        }
        OfflineMonitor.INSTANCE.reportError("manifest_api_fail", t);
        latch.countDown();
    }
}
