package com.dalveren.app.dynamic.core;

import com.renreren.common.thread.ThreadManager2;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.app.dynamic.DynamicPageManager;
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbevo.dynamic.wrapper.DynamicHost;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.network.gateway.api.GatewayCallback;
import com.ixbevo.network.gateway.api.GatewayRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class DynamicPageLoader {

    public DynamicPageLoader() {}

    /**
     * Posts pageInfo and races the response against TimeoutRunnable. nextCallback, which may be
     * null, gets the response or a (-1, "Timeout") failure.
     */
    public final void loadPageConfig(
            @NotNull DynamicPageInfo pageInfo,
            GatewayCallback<String> nextCallback) {
        // A fresh flag and latch for each call, so concurrent loads never share timeout state.
        AtomicBoolean completed = new AtomicBoolean(false);
        CountDownLatch timeoutLatch = new CountDownLatch(1);
        GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
        builder.path = "/spp/app/v3/page_config_main";
        builder.setHeaders(MapsKt.mapOf(new Pair<>("guest-mode", "1")));
        builder.body = pageInfo;
        builder.responseType = String.class;
        builder.method = "POST";
        GatewayRequest request = builder.build();

        // The timeout period starts when the runnable begins on the cache pool, which is after
        // send returns.
        GatewayDispatcher.Companion.getInstance().send(
                new SingleShotCallback(completed, nextCallback, timeoutLatch), request
        );

        TimeoutRunnable timeoutRunnable = new TimeoutRunnable(this, timeoutLatch, completed, nextCallback);
        ExecutorProxy.executeOn(timeoutRunnable, ThreadManager2.getPool(ThreadManager2.PoolType.CACHE));
    }

    /**
     * The start-up pre-request of the home page, the page that host refreshes: posts it through
     * loadPageConfig and waits on the calling thread for the answer or loadPageConfig's timeout.
     * An answer updates the page as DynamicPageManager.updatePageFromResponse does. Returns {true, the page's JSON} on an answer, else {false, Unit}.
     */
    @NotNull
    public final Object[] initConfig(@NotNull DynamicHost host) {
        final Object[] result = {false, Unit.INSTANCE};
        final CountDownLatch answered = new CountDownLatch(1);
        final DynamicPageInfo pageInfo = new DynamicPageInfo();
        pageInfo.setPageId(NativeHomeRefreshManager.getHomePageId());
        loadPageConfig(pageInfo, new GatewayCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JsonObject page = JsonParser.parseString(response).getAsJsonObject();
                    // The answer lands in the page's memory and storage as a requested page's does.
                    DynamicPageManager.INSTANCE.updatePageFromResponse(pageInfo.getPageId(), response);
                    synchronized (result) {
                        result[0] = true;
                        result[1] = page;
                    }
                } catch (RuntimeException e) {
                    // not a JSON object: the pre-request failed
                }
                answered.countDown();
            }

            @Override
            public void onError(int code, String message, String debugMessage) {
                answered.countDown();
            }
        });
        try {
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (result) {
            return new Object[]{result[0], result[1]};
        }
    }

}
