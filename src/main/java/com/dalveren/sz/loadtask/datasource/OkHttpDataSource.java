/*
 * Streams HTTP(S) data for ExoPlayer through OkHttp and gathers optional network diagnostics and
 * bandwidth samples along the way. The factory builds one source per request and wires in the
 * shared headers, transfer listener, bandwidth sample and response listener. For each source,
 * open() builds and sends a request, waits for the response, validates it and positions the
 * stream; then read() pulls bytes until the range is used up; then close() releases the response
 * and flushes the report. BandwidthTracker adds timed byte counts into a BandwidthSample that
 * several sources may share, and it guards that sample with the sample's own lock.
 */
package com.dalveren.sz.loadtask.datasource;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidContentTypeException;
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException;
import com.google.android.exoplayer2.upstream.HttpUtil;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Predicate;
import com.google.common.util.concurrent.SettableFuture;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalveren.sz.loadtask.bandwidth.BandwidthEstimator;
import com.dalveren.sz.loadtask.bandwidth.BandwidthSample;
import com.dalveren.sz.loadtask.domainip.DomainIpComponent;
import com.dalveren.sz.loadtask.exception.LoadTaskException;
import com.dalveren.sz.loadtask.exception.LoadTaskResponseException;
import com.dalveren.sz.loadtask.listener.MetricsEventListener;
import com.dalveren.sz.loadtask.report.NetworkReportCollector;
import com.dalveren.sz.loadtask.utils.LoadExceptionMapper;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;
import com.dalveren.sz.rnmodule.controller.ConfigRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A {@link DataSource} that delegates to an OkHttp {@link Call.Factory}.
 * <p>
 * Note: HTTP request headers will be set using all parameters passed via (in order of decreasing
 * priority) the {@code dataSpec}, the default headers and the extra headers passed to the
 * constructor.
 */
public final class OkHttpDataSource extends BaseDataSource {

    static {
        // Runs once when the class is loaded and adds this module's name to ExoPlayer's list of
        // registered library modules.
        ExoPlayerLibraryInfo.registerModule("goog.exo.okhttp");
    }

    /**
     * Call createDataSource once per source. Settings made on the public fields affect only
     * sources created after the change.
     */
    public final static class OkHttpDataSourceFactory implements DataSource.Factory {

        public final Call.Factory callFactory;
        /**
         * The same registry instance is passed as extraHeaders to every source this factory
         * creates, and each source reads it again on every open.
         */
        public final ConfigRegistry headers = new ConfigRegistry(1);

        public String userAgent;
        public TransferListener transferListener;
        public BandwidthSample bandwidthSample;
        public ResponseListener listener;

        public OkHttpDataSourceFactory(OkHttpClient okHttpClient) {
            this.callFactory = okHttpClient;
        }

        @Override
        public DataSource createDataSource() {
            // Every source shares the factory's call factory, user agent and header registry.
            OkHttpDataSource dataSource = new OkHttpDataSource(callFactory, userAgent, headers);
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }
            if (bandwidthSample != null) {
                dataSource.bandwidthTracker.sample = bandwidthSample;
            }
            if (listener != null) {
                // The listener is called before it is stored on the source, so it can configure
                // the source before any response headers are delivered.
                listener.onDataSourceCreated(dataSource);
                dataSource.listener = listener;
            }
            return dataSource;
        }
    }

    /**
     * Callback hooks for a source. The first fires once at creation and the second fires on each
     * open once a response arrives.
     */
    public interface ResponseListener {
        void onDataSourceCreated(@NonNull OkHttpDataSource dataSource);
        void onResponseHeaders(@NonNull Map<String, Object> headers);
    }

    /**
     * Not final because a DNS-experiment open may replace it with a rebuilt client, and that
     * client then stays in place for later opens of this instance.
     */
    public Call.Factory callFactory;
    public final CacheControl cacheControl;
    public final ConfigRegistry defaultHeaders;
    @NonNull
    public final BandwidthTracker bandwidthTracker;
    public final String userAgent;
    public final @Nullable ConfigRegistry extraHeaders;

    /**
     * Log prefix built from the identity hash, so each source's log lines can be told apart.
     */
    public final String tag = "OkHttpDataSource@" + hashCode();
    /**
     * Random per-instance id, also used to key the report collector.
     */
    public final @NonNull String requestId;

    /**
     * Stays null unless report logging was on when the source was built. Every diagnostics step
     * below checks it first.
     */
    public @Nullable NetworkReportCollector report;

    public @Nullable ResponseListener listener;

    /**
     * When null, every content type is accepted. When set, open rejects any response whose
     * Content-Type string fails the predicate; a missing type is tested as "".
     */
    public @Nullable Predicate<String> contentTypePredicate;
    public @Nullable DataSpec dataSpec;
    public @Nullable Call call;
    public @Nullable Response response;
    public @Nullable InputStream responseByteStream;
    /**
     * Set only after a successful open, so close() ends the transfer and the bandwidth interval at
     * most once per open.
     */
    public boolean opened;
    /**
     * When true, the next read resets the bandwidth timestamp but does not count its bytes or
     * time. It is cleared after that read.
     */
    public boolean skipBandwidthUpdate;

    /**
     * Set to C.LENGTH_UNSET when neither the spec nor the response gives a length, and reads then
     * run until the stream ends.
     */
    public long bytesToRead;
    public long bytesRead;

    /**
     * Sent on every request as the DomainIpSceneId and x-mms-sceneid headers; bizId is sent as
     * DomainIpBizId.
     */
    public int sceneId;
    public int bizId;

    public OkHttpDataSource(Call.Factory callFactory, String userAgent, ConfigRegistry extraHeaders) {
        // Passing true marks the source as network-backed for the transfer-listener callbacks
        // inherited from BaseDataSource.
        super(true);
        Assertions.checkNotNull(callFactory);
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.cacheControl = null;
        this.extraHeaders = extraHeaders;
        this.contentTypePredicate = null;
        this.defaultHeaders = new ConfigRegistry(1);
        this.bandwidthTracker = new BandwidthTracker();
        this.requestId = UUID.randomUUID().toString();
        if (NetworkReportCollector.sLogEnabled) {
            this.report = new NetworkReportCollector(this.requestId);
        }
    }

    @Override
    public Uri getUri() {
        // Gives the URL of the final request, so after redirects this is the last location, not
        // dataSpec.uri. Before open, or after closeResponse, it is null.
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    @NonNull
    public Map<String, List<String>> getResponseHeaders() {
        // Keys and values come from the final response only; headers of earlier redirect hops are
        // not included.
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        // Used only for the timing log in finally, which runs whether open succeeds or fails.
        long startTime = SystemClock.uptimeMillis();
        try {
            if (report != null) {
                // Clears data from any earlier open of this source so the report describes this
                // attempt only. A result of 0 marks success until a failure sets it to 1.
                report.reset();
                report.mResult = 0;
            }
            return executeOpen(dataSpec);
        } catch (HttpDataSourceException e) {
            if (report != null) {
                // Error code and message are copied only for response errors. Other causes still
                // mark the report failed and flush it.
                if (e.getCause() instanceof LoadTaskResponseException) {
                    LoadTaskException cause = (LoadTaskException) e.getCause();
                    report.mErrorCode = cause.reason;
                    report.mErrorMessage = cause.getMessage();
                }
                report.mResult = 1;
                report.flush();
            }
            MmsLogger.warn(tag + ", open, e = " + e, e);
            // The exception is rethrown unchanged. Only HttpDataSourceException is caught here, so
            // the IllegalStateException for an unknown method passes straight through.
            throw e;
        } finally {
            MmsLogger.logWithTag(tag, "open, costTime = " + (SystemClock.uptimeMillis() - startTime));
        }
    }

    /**
     * Does the work of open: it builds the request, sends it, checks the status code and content
     * type, and skips bytes the server did not honour in a range. Returns the number of bytes the
     * caller may read.
     */
    public long executeOpen(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        this.bytesRead = 0;
        this.bytesToRead = 0;
        // Must run before transferStarted, which is called only after the response has been
        // checked.
        transferInitializing(dataSpec);

        BandwidthSample sample = bandwidthTracker.sample;
        long position = dataSpec.position;
        long length = dataSpec.length;

        HttpUrl url = HttpUrl.parse(dataSpec.uri.toString());
        if (url == null) {
            LoadTaskException loadTaskException = new LoadTaskResponseException
                    .ResponseErrorBuilder(10002)
                    .build();
            throw new HttpDataSourceException("Malformed URL", loadTaskException, dataSpec, 1004);
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        // Later putAll calls overwrite earlier keys. The extra headers are lowest, then the
        // defaults, then the spec's own headers. The three scene and biz headers go in last and
        // override any same-named entry.
        Map<String, String> headers = new HashMap<>();
        if (extraHeaders != null) {
            headers.putAll(extraHeaders.getParams());
        }
        headers.putAll(defaultHeaders.getParams());
        headers.putAll(dataSpec.httpRequestHeaders);
        headers.put("DomainIpSceneId", String.valueOf(sceneId));
        headers.put("DomainIpBizId", String.valueOf(bizId));
        headers.put("x-mms-sceneid", String.valueOf(sceneId));

        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces earlier values of the same name, so each map key ends up with one
            // value.
            builder.header(header.getKey(), header.getValue());
        }

        // Returns null when the spec asks for the whole resource, and then no Range header is
        // sent.
        String rangeHeader = HttpUtil.buildRangeRequestHeader(position, length);
        if (this.report != null) {
            if (length != C.LENGTH_UNSET) {
                // The range end is inclusive. With position 100 and length 50, bytes 100 to 149
                // are requested, so the end is 149.
                report.mRequestRangeEnd = length + position - 1;
            }
            report.mRequestRangeStart = position;
        }
        if (rangeHeader != null) {
            // addHeader appends rather than replaces, so any Range, User-Agent or Accept-Encoding
            // entry from the header map stays alongside these values.
            builder.addHeader("Range", rangeHeader);
        }
        if (userAgent != null) {
            builder.addHeader("User-Agent", userAgent);
        }
        if (!dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)) {
            // Without the gzip flag the server is asked for identity encoding, so byte positions
            // and lengths refer to the raw resource.
            builder.addHeader("Accept-Encoding", "identity");
        }

        // Set body.
        @Nullable RequestBody requestBody = null;
        if (dataSpec.httpBody != null) {
            // The null media type means no Content-Type header is derived from the body.
            requestBody = RequestBody.create(null, dataSpec.httpBody);
        } else if (dataSpec.httpMethod == DataSpec.HTTP_METHOD_POST) {
            // OkHttp requires a non-null body for POST requests.
            requestBody = RequestBody.create(null, Util.EMPTY_BYTE_ARRAY);
        }

        String httpMethod;
        switch (dataSpec.httpMethod) {
            case DataSpec.HTTP_METHOD_GET:
                httpMethod = "GET";
                break;
            case DataSpec.HTTP_METHOD_POST:
                httpMethod = "POST";
                break;
            case DataSpec.HTTP_METHOD_HEAD:
                httpMethod = "HEAD";
                break;
            default:
                // Any other method constant fails here, after headers are built but before any
                // network call.
                throw new IllegalStateException();
        }
        builder.method(httpMethod, requestBody);

        Request request = builder.build();
        if (this.report != null) {
            // The headers are recorded after build(), so the report holds the exact headers sent,
            // including Range and User-Agent.
            report.mRequestHeaderInfo = request.headers().toMultimap().toString();
        }

        // The DNS override is enabled only when the experiment value is exactly "1"; the default
        // "default" leaves it off.
        String domainIpEnable = PlayerExperimentConfig.getStringValue("mms_player_domain_ip_android", "default");
        if (callFactory instanceof OkHttpClient && TextUtils.equals(domainIpEnable, "1")) {
            OkHttpClient client = (OkHttpClient) callFactory;
            Dns dns = client.dns();
            DomainIpComponent component = new DomainIpComponent(dns);
            // The component is attached as a request tag keyed by its class, so code that sees the
            // request can find the component that resolved its host.
            request = request.newBuilder().tag(DomainIpComponent.class, component).build();
            // The rebuilt client resolves hosts through the component, which wraps the client's
            // existing Dns.
            callFactory = client.newBuilder().dns(component.dnsResolver).build();
        }
        Call.Factory openCallFactory = callFactory;
        if (callFactory instanceof OkHttpClient && this.report != null) {
            OkHttpClient client = (OkHttpClient) callFactory;
            // The new factory is given the client's existing event listener factory, and the
            // rebuilt client is used for this open only.
            MetricsEventListener.MetricsEventListenerFactory factory = new MetricsEventListener.MetricsEventListenerFactory(client.eventListenerFactory());
            factory.report = report;
            openCallFactory = client.newBuilder().eventListenerFactory(factory).build();
        }

        Call call = openCallFactory.newCall(request);
        this.call = call;
        try {
            SettableFuture<Response> future = SettableFuture.create();
            // The call runs asynchronously through the Firebase Performance wrapper, which records
            // it, and this thread blocks on the future until the adapter completes it.
            FirebasePerfOkHttpClient.enqueue(call, new ResponseCallbackAdapter(future));
            try {
                Response response = future.get();
                this.response = response;
                ResponseListener listener = this.listener;
                if (listener != null) {
                    Map<String, Object> map;
                    if (response == null) {
                        map = Collections.emptyMap();
                    } else {
                        map = new HashMap<>();
                        int count = 0;
                        Response r = response;
                        // Walks the chain of earlier responses. For A redirecting to B and then to
                        // C, the final response has two prior responses, so redirect_count is 2.
                        while (r.priorResponse() != null) {
                            r = r.priorResponse();
                            count++;
                        }
                        map.put("redirect_count", count);
                    }
                    listener.onResponseHeaders(map);
                }
                // The body stream is taken here, and later reads and skips use it.
                responseByteStream = response.body().byteStream();
            } catch (InterruptedException e) {
                // Cancelling stops the request that is still running before control returns to the
                // interrupted caller.
                call.cancel();
                throw new InterruptedIOException();
            } catch (ExecutionException e) {
                // The callback's failure is wrapped so that the mapper below converts it into an
                // open-type data source exception together with every other I/O failure.
                throw new IOException(e);
            }
        } catch (IOException e) {
            throw LoadExceptionMapper.toDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }

        // Check for a valid response code.
        Response response = this.response;
        int responseCode = response.code();

        // Report response details.
        if (this.report != null) {
            ArrayList<String> redirectDesList = new ArrayList<>();
            int redirect_count = 0;
            Response r = response;
            while (r.priorResponse() != null) {
                r = r.priorResponse();
                // Inserting each entry at index 0 orders the list from oldest to newest hop. Each
                // entry records a hop's status code and its Location header.
                redirectDesList.add(0, "code" + ":" + r.code() + ";" + "redirect_url" + ":" + r.header("Location") + ";");
                redirect_count++;
            }
            report.mRedirectCount = redirect_count;
            if (redirect_count > 0 && response.priorResponse() != null) {
                // The Location of the response just before the final one is the URL that led to
                // the final response.
                report.mRedirectUrl = response.priorResponse().header("Location");
                StringBuilder redirectDes = new StringBuilder();
                for (String redirect : redirectDesList) {
                    redirectDes.append(redirect);
                }
                report.mRedirectDes = redirectDes.toString();
            }
            report.mTransport = response.protocol().toString();
            if (response.networkResponse() != null) {
                // OkHttp leaves networkResponse null when the response came only from its cache,
                // so null is recorded as a local cache hit.
                report.mIsLocalCache = false;
            } else {
                report.mIsLocalCache = true;
            }
            Handshake handshake = response.handshake();
            // Marked secure only when a TLS handshake presented at least one peer certificate.
            // Otherwise the report keeps its reset value.
            if (handshake != null && handshake.peerCertificates().size() > 0) {
                report.mIsSecure = true;
            }
            report.mResponseHeaderInfo = response.headers().toString();
            report.mStatusCode = response.code();
        }

        if (!response.isSuccessful()) {
            if (responseCode == 416) {
                long documentSize = HttpUtil.getDocumentSize(response.headers().get("Content-Range"));
                if (dataSpec.position == documentSize) {
                    opened = true;
                    transferStarted(dataSpec);
                    bandwidthTracker.onTransferStart(dataSpec);
                    if (report != null) {
                        report.mTaskBytesReceived = 0;
                        report.mElapsedTime = 0;
                        report.mStartTime = SystemClock.uptimeMillis();
                    }
                    // Any requested length is returned as is, because nothing will be read.
                    // Otherwise 0 is returned.
                    return dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : 0;
                }
            }

            // The response code is not 2xx.
            try {
                // Drains the error body. Any read failure is ignored because an error is thrown
                // next anyway.
                Util.toByteArray(responseByteStream);
            } catch (IOException e) {
                // Do nothing
            }

            // Copied before closeResponse, which sets the field to null. The local response still
            // supplies the message for the exception.
            Map<String, List<String>> headers3 = response.headers().toMultimap();
            closeResponse(); // It will reset this.response

            LoadTaskException loadTaskException;
            if (responseCode == 416) {
                loadTaskException = new LoadTaskResponseException.ResponseErrorBuilder(10009)
                        .setDataSpec(dataSpec)
                        .setHttpStatus(responseCode)
                        .setHeaders(headers3)
                        .build();
            } else {
                loadTaskException = new LoadTaskResponseException.ResponseErrorBuilder(10007)
                        .setHttpStatus(responseCode)
                        .setDataSpec(dataSpec)
                        .setHeaders(headers3)
                        .build();

            }
            // The empty byte array stands in for the response body, so the drained bytes are not
            // passed on.
            InvalidResponseCodeException responseCodeException = new InvalidResponseCodeException(responseCode, response.message(), loadTaskException, headers3, dataSpec, com.google.android.exoplayer2.util.Util.EMPTY_BYTE_ARRAY);
            throw responseCodeException;
        }

        // Check for a valid content type.
        ResponseBody responseBody = response.body();
        MediaType callContentType = responseBody.contentType();
        String contentType = callContentType != null ? callContentType.toString() : "";
        if (this.report != null) {
            report.mContentType = contentType;
        }
        Predicate<String> contentTypePredicate = this.contentTypePredicate;
        if (contentTypePredicate != null && !contentTypePredicate.apply(contentType)) {
            closeResponse();
            HttpDataSourceException ex = new InvalidContentTypeException(contentType, dataSpec);
            // Uses the local response, which is still valid after closeResponse cleared the field.
            LoadTaskException loadTaskException = new LoadTaskResponseException.ResponseErrorBuilder(10008)
                    .setHeaders(response.headers().toMultimap())
                    .build();
            ex.initCause(loadTaskException);
            throw ex;
        }

        // If we requested a range starting from a non-zero position and received a 200 rather than a
        // 206, then the server does not support partial requests. We'll need to manually skip to the
        // requested position.
        long bytesToSkip = responseCode == 200 ? dataSpec.position : 0;

        // Determine the length of the data to be read, after skipping.
        if (dataSpec.length != C.LENGTH_UNSET) {
            // A length given in the spec wins over the server's Content-Length, even when the
            // server ignored the range.
            bytesToRead = dataSpec.length;
        } else {
            long contentLength = responseBody.contentLength();
            // For example, a 200 for position 1000 with Content-Length 5000 leaves 4000 bytes to
            // read after skipping 1000. With a 206 nothing is skipped.
            bytesToRead = contentLength != C.LENGTH_UNSET ? (contentLength - bytesToSkip)
                    : C.LENGTH_UNSET;
        }

        // The source is marked open before skipping, so the skipped bytes are reported as
        // transferred data.
        opened = true;
        transferStarted(dataSpec);
        bandwidthTracker.onTransferStart(dataSpec);
        if (report != null) {
            report.mTaskBytesReceived = 0;
            report.mElapsedTime = 0;
            report.mStartTime = SystemClock.uptimeMillis();
        }

        try {
            skipInternal(bytesToSkip, dataSpec);
        } catch (HttpDataSourceException e) {
            // The response is released on a failed skip, but opened stays true, so a later close()
            // still ends the transfer.
            closeResponse();
            throw e;
        }
        // Can be C.LENGTH_UNSET when the length is unknown.
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        long startTime = SystemClock.uptimeMillis();
        try {
            return readInternal(buffer, offset, readLength);
        } catch (IOException e) {
            // All read failures, including interrupts, reach the caller as read-type data source
            // exceptions.
            throw LoadExceptionMapper.toDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        } finally {
            SystemClock.uptimeMillis();
        }
    }

    @Override
    public void close() {
        if (opened) {
            opened = false;
            // transferEnded and the bandwidth sample are reported only when open succeeded.
            // closeResponse and the report flush run in every case.
            transferEnded();
            bandwidthTracker.onTransferEnd();
        }
        closeResponse();
        if (this.report != null) {
            this.report.flush();
        }
    }

    public void closeResponse() {
        try {
            if (call != null) {
                // Cancelling first aborts a call that may still be in flight, then closing the
                // body frees the connection.
                call.cancel();
            }
            if (response != null) {
                response.body().close();
                response = null;
            }
        } catch (Throwable th) {
            // Ignored.
        }
        // Cleared even when closing failed, so later reads cannot use a stream from an earlier
        // response.
        responseByteStream = null;
    }

    /**
     * Skips any bytes that need skipping. Else does nothing.
     *
     * @throws HttpDataSourceException If the thread is interrupted during the operation, the end of
     *                                 the input stream is reached before the bytes are skipped, or
     *                                 reading fails.
     */
    public void skipInternal(long bytesSkipped, DataSpec dataSpec) throws HttpDataSourceException {
        if (bytesSkipped == 0) {
            return;
        }
        // Skips by reading into a scratch buffer of up to 4096 bytes each time. If every read is
        // full, 10000 bytes take reads of 4096, 4096 and 1808.
        byte[] skipBuffer = new byte[4096];
        while (bytesSkipped > 0) {
            try {
                int readLength = (int) Math.min(bytesSkipped, skipBuffer.length);
                int read = responseByteStream.read(skipBuffer, 0, readLength);
                if (report != null) {
                    long now = SystemClock.uptimeMillis();
                    report.mElapsedTime += now - report.mStartTime;
                    report.mTaskBytesReceived += read;
                    report.mStartTime = now;
                }
                // The interrupt flag is checked after each chunk, so a long skip can be abandoned
                // between reads.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException();
                }
                // The stream ended before the requested position was reached, so the open fails
                // rather than returning data from the wrong offset.
                if (read == -1) {
                    LoadTaskException loadTaskException = new LoadTaskResponseException.ResponseErrorBuilder(10009)
                            .setDataSpec(dataSpec)
                            .setHttpStatus(response != null ? response.code() : -1)
                            .build();
                    throw new HttpDataSourceException(loadTaskException, dataSpec, 2008, 1);
                }
                bytesSkipped -= read;
                // Skipped bytes are counted in the transfer listeners and the bandwidth sample,
                // but not in bytesRead, so the read limit covers only bytes after the skip.
                bytesTransferred(read);
                bandwidthTracker.onBytesTransferred(read, false);
            } catch (IOException e) {
                if (e instanceof HttpDataSourceException) {
                    // Already-typed exceptions pass through unchanged. Only plain I/O errors are
                    // mapped and wrapped.
                    throw (HttpDataSourceException) e;
                }
                throw new HttpDataSourceException(LoadExceptionMapper.toLoadException(e, 2), dataSpec, 2000, 1);
            }
        }
    }

    /**
     * Reads up to {@code length} bytes of data and stores them into {@code buffer}, starting at
     * index {@code offset}.
     * <p>
     * This method blocks until at least one byte of data can be read, the end of the opened range is
     * detected, or an exception is thrown.
     *
     * @param buffer The buffer into which the read data should be stored.
     * @param offset The start offset into {@code buffer} at which data should be written.
     * @param length The maximum number of bytes to read.
     * @return The number of bytes read, or {@link C#RESULT_END_OF_INPUT} if the end of the opened
     * range is reached.
     */
    public int readInternal(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        // Clamps the request to what is left. With bytesToRead 4000, bytesRead 3990 and length
        // 4096, only 10 bytes are asked for, and once 4000 are read this returns end of input
        // without touching the stream.
        if (bytesToRead != C.LENGTH_UNSET) {
            long bytesRemaining = bytesToRead - bytesRead;
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            length = (int) Math.min(length, bytesRemaining);
        }

        int read = responseByteStream.read(buffer, offset, length);
        int DEFAULT_DIGEST_ENABLE_LENGTH = 10;
        // Copies bytes into the report's ten-byte digest buffer until it is full. The hash is
        // computed in this loop when it meets a byte past the tenth.
        if (this.report != null && report.digestLength < DEFAULT_DIGEST_ENABLE_LENGTH && read > 0) {
            // Collect the first bytes of the stream for the data hash.
            synchronized (report.digestInput) {
                for (int i = offset; i < offset + read; i++) {
                    if (report.digestLength < DEFAULT_DIGEST_ENABLE_LENGTH) {
                        report.digestInput[report.digestLength] = buffer[i];
                        report.digestLength++;
                    } else {
                        report.mDataHash = report.generateDataHash();
                        break;
                    }
                }
            }
        }
        if (this.report != null) {
            // Runs before the end-of-stream check, so the collector also sees the -1 result.
            this.report.collect(this.skipBandwidthUpdate, read);
        }
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        bytesRead += read;
        bytesTransferred(read);
        bandwidthTracker.onBytesTransferred(read, skipBandwidthUpdate);
        // The skip flag affects only one successful read. A read that hits end of stream returns
        // before this line and leaves the flag set.
        skipBandwidthUpdate = false;
        return read;
    }

    /**
     * Adds timed byte counts for one source into a BandwidthSample that other sources may share.
     * Time is counted only between onTransferStart and onTransferEnd, and a startTime of 0 means
     * no interval is running.
     */
    public static final class BandwidthTracker {

        public @Nullable BandwidthSample sample;
        public @Nullable DataSpec dataSpec;

        public void onTransferStart(@NonNull DataSpec dataSpec) {
            this.dataSpec = dataSpec;
            // Each update holds the sample's own lock, because several sources can add to the same
            // sample at once.
            if (sample != null && dataSpec != null) {
                synchronized (sample) {
                    // Transfers flagged as possibly not using full network speed are left out, so
                    // they do not lower the estimate.
                    if (!dataSpec.isFlagSet(DataSpec.FLAG_MIGHT_NOT_USE_FULL_NETWORK_SPEED)) {
                        sample.startTime = SystemClock.elapsedRealtime();
                    }
                }
            }
        }

        public void onBytesTransferred(int bytesTransferred, boolean timeStampUpdate) {
            if (sample != null && dataSpec != null) {
                synchronized (sample) {
                    if (!dataSpec.isFlagSet(DataSpec.FLAG_MIGHT_NOT_USE_FULL_NETWORK_SPEED)) {
                        // A startTime of 0 means no interval is open, so the bytes are ignored
                        // until a start sets a time.
                        if (sample.startTime > 0) {
                            long now = SystemClock.elapsedRealtime();
                            // Normally the time since the last mark and the byte count are added
                            // in. When the flag is set, only the mark moves forward, so that gap
                            // and its bytes are left out.
                            if (!timeStampUpdate) {
                                sample.elapsed += now - sample.startTime;
                                sample.bytes += bytesTransferred;
                                sample.startTime = now;
                            } else {
                                sample.startTime = now;
                            }
                        }
                    }
                }
            }
        }

        public void onTransferEnd() {
            if (sample != null && dataSpec != null) {
                synchronized (sample) {
                    if (!dataSpec.isFlagSet(DataSpec.FLAG_MIGHT_NOT_USE_FULL_NETWORK_SPEED)) {
                        if (sample.startTime > 0) {
                            long now = SystemClock.elapsedRealtime();
                            sample.elapsed += now - sample.startTime;
                            ((BandwidthEstimator) sample.listener).onBandwidthSample(dataSpec, sample.bytes, sample.elapsed);
                            sample.bytes = 0;
                            sample.elapsed = 0;
                            sample.startTime = 0;
                        }
                    }
                }
            }
            // Cleared so that later calls do nothing until the next onTransferStart.
            dataSpec = null;
        }
    }
}
