/*
 * Runs upload requests on a fixed thread pool over one OkHttpClient shared through
 * ClientHolder.sharedClient. The constructor reuses the shared client if there is one, else tries
 * CompositeLoader, else builds a local client, and stores the result back so later dispatchers
 * reuse it. upload and uploadWithDebug wrap a request in an UploadTask with its callbacks and pick
 * the JSON or the logging parser. Both then pass to submitTask, which records the task's
 * CallHandle and queues a RequestTask on the executor.
 */
package com.dalveren.sz.common.ussupload.ussupload;

import com.ixtefen.oktcp.internal.CompositeLoader;
import com.dalveren.sz.common.ussupload.UploadConfig;
import com.dalveren.sz.common.ussupload.callback.ProgressCallback;
import com.dalveren.sz.common.ussupload.callback.UploadResultCallback;
import com.dalveren.sz.common.ussupload.network.CallHandle;
import com.dalveren.sz.common.ussupload.network.ClientHolder;
import com.dalveren.sz.common.ussupload.network.RequestTask;
import com.dalveren.sz.common.ussupload.network.UploadRequest;
import com.dalveren.sz.common.ussupload.network.UploadTask;
import com.dalveren.sz.common.ussupload.parser.DebugResponseParser;
import com.dalveren.sz.common.ussupload.parser.JsonResponseParser;
import com.dalveren.sz.common.ussupload.parser.ResponseParser;
import com.dalveren.sz.common.ussupload.parser.UploadResponse;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 *
 * 分发器，作用是: 网络请求的分发
 *  1. 网络 executor
 *  2. 引用一份okhttp的client  （缓存客户端，按照配置的请求个数走）
 */
public final class RequestDispatcher {
    /**
     * Fixed pool of config.mPoolSize threads, or 5 with no config; each submitTask call queues one
     * RequestTask on it.
     */
    public ExecutorService executor;
    public OkHttpClient client;
    /**
     * Passed to each RequestTask; it is 2 whether or not a config is given.
     */
    public int maxRequests = 2;
    /**
     * Handles of submitted tasks; canceled or paused ones are pruned each time a task is added.
     */
    public CopyOnWriteArrayList<CallHandle> pendingRequests;

    /**
     * A null config gives 5 threads. Otherwise config.mPoolSize is used, and newFixedThreadPool
     * rejects values below 1.
     */
    public RequestDispatcher(UploadConfig config) {

        int poolCount;
        if (config == null) {
            poolCount = 5;
        } else {
            poolCount = config.mPoolSize;
            maxRequests = 2;
        }
        this.executor = Executors.newFixedThreadPool(poolCount);
        pendingRequests = new CopyOnWriteArrayList<>();

        // An existing shared client is reused as is, so the config shapes the client only when
        // this dispatcher has to build one.
        OkHttpClient sharedClient = ClientHolder.sharedClient;
        if (sharedClient == null) {
            try {
                // fails when the SDK is not set up; a local client is built below
                com.dalveren.sdk.SdkRegistry.modules.oktcpModule.getClass();
                // A null result from getHttpClient, like any exception here, falls through to the
                // local build below.
                ClientHolder.sharedClient = CompositeLoader.getHttpClient();
            } catch (Exception e) {
                // ignore
            }


            if (ClientHolder.sharedClient == null) {
                ClientHolder.sharedClient = this.initHttpClient(config);
            }
            sharedClient = ClientHolder.sharedClient;
        }

        this.client = sharedClient;

    }


    /**
     * Both branches use 15 s connect and 30 s read and write timeouts. Only the dispatcher's
     * request limit differs: 5, or config.mPoolSize.
     */
    private OkHttpClient initHttpClient(UploadConfig config) {
        Dispatcher d = new Dispatcher();
        OkHttpClient httpClient;
        if (config == null) {
            d.setMaxRequests(5);
            // newBuilder starts from the default client's settings before the timeouts and the
            // fresh dispatcher are applied.
            httpClient = (new OkHttpClient()).newBuilder().connectTimeout(15000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS).writeTimeout(30000L, TimeUnit.MILLISECONDS).dispatcher(d).build();
        } else {
            d.setMaxRequests(config.mPoolSize);
            httpClient = (new OkHttpClient()).newBuilder().connectTimeout(15000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS).writeTimeout(30000L, TimeUnit.MILLISECONDS).dispatcher(d).build();
        }

        return httpClient;
    }


    /**
     * Parses replies with JsonResponseParser; the progress listener is set only when the request
     * carries one, otherwise task.progressListener is left untouched.
     */
    public void upload(UploadRequest request, final UploadResultCallback callback) {
        UploadTask<UploadRequest> task =
                new UploadTask<>(client, request);
        task.resultCallback = callback;
        ProgressCallback<UploadRequest> progressCallback = request.progressCallback;
        if (progressCallback != null) {
            task.progressListener = progressCallback;
        }
        ResponseParser parser = new JsonResponseParser();
        submitTask(task, new RequestTask<>(request, parser, task, maxRequests));
    }

    /**
     * Same as upload except that DebugResponseParser also logs headers, protocol and parsed
     * fields.
     */
    public void uploadWithDebug(UploadRequest request, final UploadResultCallback callback) {
        UploadTask<UploadRequest> task =
                new UploadTask<>(client, request);
        task.resultCallback = callback;
        ProgressCallback<UploadRequest> progressCallback = request.progressCallback;
        if (progressCallback != null) {
            task.progressListener = progressCallback;
        }
        ResponseParser parser = new DebugResponseParser();
        submitTask(task, new RequestTask<>(request, parser, task, maxRequests));
    }

    /**
     * Each call gives the task a new CallHandle and adds it, then drops every canceled or paused
     * handle, including the new one if it already is, before queuing. For example [A paused, B, C
     * new] becomes [B, C].
     */
    public void submitTask(UploadTask task, RequestTask requestTask) {
        task.callHandle = new CallHandle();
        if (pendingRequests == null) {
            pendingRequests = new CopyOnWriteArrayList<>();
        }
        pendingRequests.add(task.callHandle);
        for (int i = 0; i < pendingRequests.size(); i++) {
            CallHandle handle = pendingRequests.get(i);
            if (handle.isCanceled() || handle.paused) {
                // i-- steps back after a removal, so the element that shifted into slot i is
                // checked too.
                pendingRequests.remove(i--);
            }
        }

        // Returns at once; the request runs later on a pool thread.
        executor.submit(requestTask);
    }
}
