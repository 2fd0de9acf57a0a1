/*
 * Downloads web pages over HttpURLConnection and stores their bodies in WebViewCache, either
 * eagerly on one background queue thread or lazily through Http2CacheInputStream.
 * Http2CacheInputStream copies each byte it returns into a buffer and saves that buffer when it is
 * closed. Both paths use the static fetch, which may send a HEAD request before a GET. fetch then
 * either reads the whole body itself or hands the open stream, connection, length and status back
 * through one-element arrays. Queued jobs run one at a time on the thread started in the static
 * initializer. The connection never follows redirects itself; the stream resolves the Location
 * header and asks its WebView to load the target.
 */
package com.dalveren.app.ui.webview;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.appkit.thread.ThreadManager2;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.application.lifecycle.listeners.LifecycleEventCounter;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.cookiesmanager.CookieManagerHolder;
import com.dalveren.monitor.trace.Tracer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One download job, run on the queue thread: it fetches the url with the cookie stored for it and
 * notifies the activity only when the cached copy changed.
 */
public final class WebViewDownloader implements Runnable {
    public String url;
    public String userAgent;
    public WebViewActivity webView;
    /**
     * Read buffer that run() passes to fetch for every chunk of the body; each instance allocates
     * its own.
     */
    public byte[] buffer = new byte[8192];

    public WebViewDownloader(String url, String userAgent, WebViewActivity webView) {
        this.url = url;
        this.userAgent = userAgent;
        this.webView = webView;
    }

    // 从网络读取数据的输入流，关闭时写入缓存，并处理重定向
    public static final class Http2CacheInputStream extends InputStream {
        public String url;
        public String userAgent;
        public String cookie;
        public WebView webView;

        /**
         * Collects every byte returned to the reader; close sets it to null, after which
         * isFullyCached reports true and later reads return -1.
         */
        public ByteArrayOutputStream cache = new ByteArrayOutputStream();
        public InputStream stream = null;
        public HttpURLConnection connection = null;
        /**
         * Body length from fetch, -1 when neither Content-Length nor the ETag fallback gave one;
         * reads stop once the cache holds this many bytes.
         */
        public int expectedLength = -1;
        /**
         * Set after a redirect load was posted, so ensureOpen returns false instead of opening a
         * second connection for this stream; close clears it.
         */
        public boolean redirected = false;
        /**
         * Set on a read error, a non-200 response or a failed connect; while it is set, close does
         * not write the cache.
         */
        public boolean failed = false;
        /**
         * Set once the underlying stream reported end of stream.
         */
        public boolean reachedEnd = false;

        public Http2CacheInputStream(String url, String userAgent, String cookie, AppWebView webView) {
            this.url = url;
            this.userAgent = userAgent;
            this.cookie = cookie;
            this.webView = webView;
        }

        @Override
        public synchronized void close() throws IOException {
            // The stream is closed before the connection is disconnected, and both are nulled so a
            // second close leaves them alone.
            try {
                if (stream != null) {
                    stream.close();
                    stream = null;
                }
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }

                // 下载完成后写入cache
                if (cache != null) {
                    // With unknown length (< 0) the body is saved only if the end of stream was
                    // read; otherwise only an exact match, e.g. expected 1000 but 600 read is not saved.
                    if (expectedLength < 0 ? reachedEnd : cache.size() == expectedLength) {
                        if (!failed) {
                            saveIfChanged(url, cache.toByteArray());
                        }
                    }
                    cache = null;
                }
            } catch (Throwable e) {
                // Errors from closing or saving are swallowed and recorded only in failed; if the
                // error comes before cache is nulled, cache keeps its bytes.
                failed = true;
            }

            redirected = false;
        }

        @Override
        public synchronized int available() throws IOException {
            // Opens the connection lazily if needed; when opening fails the result is -1.
            if (!ensureOpen()) return -1;

            try {
                return stream.available();
            } catch (Throwable e) {
                failed = true;
                return -1;
            }
        }

        @Override
        public synchronized int read() throws IOException {
            // Stops at the expected length without another network read, e.g. with expectedLength
            // 1000 and 1000 bytes cached, the next call returns -1 even if the server would send
            // more.
            if (isFullyCached()) {
                return -1;
            }

            if (!ensureOpen()) return -1;

            try {
                int b = stream.read();

                // Only data bytes are cached; -1 marks end of stream, which close needs before it
                // saves a body of unknown length.
                if (b >= 0) {
                    cache.write(b);
                } else {
                    reachedEnd = true;
                }

                return b;
            } catch (Throwable e) {
                failed = true;
                return -1;
            }
        }

        @Override
        public synchronized int read(byte[] b) throws IOException {
            if (isFullyCached()) {
                return -1;
            }

            if (!ensureOpen()) return -1;

            try {
                int read = stream.read(b);

                // A zero-length read, possible with an empty array, neither caches anything nor
                // marks the end.
                if (read > 0) {
                    cache.write(b, 0, read);
                } else if (read < 0) {
                    reachedEnd = true;
                }

                return read;
            } catch (Throwable e) {
                failed = true;
                return -1;
            }
        }

        @Override
        public synchronized int read(byte[] b, int off, int len) throws IOException {
            if (isFullyCached()) {
                return -1;
            }

            if (!ensureOpen()) return -1;

            try {
                int read = stream.read(b, off, len);

                if (read > 0) {
                    // Copies exactly the slice just filled, starting at off, so the cache matches
                    // what the caller received.
                    cache.write(b, off, read);
                } else if (read < 0) {
                    reachedEnd = true;
                }

                return read;
            } catch (Throwable e) {
                failed = true;
                return -1;
            }
        }

        // 判断是否已经下载完成
        public boolean isFullyCached() {
            // After close the cache is gone, so the stream counts as finished.
            if (cache == null) return true;
            if (expectedLength >= 0 && cache.size() >= expectedLength) {
                return true;
            }
            return false;
        }

        // 创建网络连接并处理重定向操作
        public boolean ensureOpen() {
            // Opens only until both stream and connection exist; after a successful open, every
            // later call returns true at once.
            if (stream == null || connection == null) {
                if (redirected) return false;

                // One-element arrays serve as output parameters for fetch; the defaults remain if
                // fetch fails early.
                InputStream[] streamOut = new InputStream[]{null};
                HttpURLConnection[] connectionOut = new HttpURLConnection[]{null};
                int[] contentLengthOut = new int[]{-1};
                String[] contentTypeOut = new String[]{""};
                int[] statusCodeOut = new int[]{-1};
                // Stream mode: out and was200Out are null and streamOut is given, so fetch returns
                // the open body instead of reading it.
                fetch(
                        url,
                        userAgent,
                        cookie,
                        null,
                        null,
                        streamOut,
                        contentTypeOut,
                        contentLengthOut,
                        connectionOut,
                        statusCodeOut
                );
                stream = streamOut[0];
                connection = connectionOut[0];
                expectedLength = contentLengthOut[0];
                int statusCode = statusCodeOut[0];
                // No connection means fetch threw or gave up before it had a usable response.
                if (connection == null) {
                    failed = true;
                    return false;
                }

                // fetch returns a connection with a 3xx status and a null stream only from its
                // HEAD or GET redirect branches.
                if (statusCode >= 300 && statusCode < 400) {
                    String redirectLocation = connection.getHeaderField("Location");

                    // 当前url不是完整路径时（即301/302的Location Header不是完整url）将其转换为完整url
                    if (redirectLocation != null) {
                        // 小写化做判断，URL不区分大小写
                        String redirectLocationLowerCase = redirectLocation.toLowerCase();
                        String httpSchema = "http://";
                        String httpsSchecma = "https://";
                        if (!redirectLocationLowerCase.startsWith(httpSchema)
                                && !redirectLocationLowerCase.startsWith(httpsSchecma)) {
                            // 不是完整路径
                            // 获取url中host与schema
                            try {
                                // Resolves a relative Location against the request url; the port
                                // is kept only when url names one explicitly.
                                URL tempUrl = new URL(url);
                                String hostPort = tempUrl.getHost() + (tempUrl.getPort() != -1 ? ":" + tempUrl.getPort() : "");
                                // 判断是否为根路径
                                if (redirectLocationLowerCase.startsWith("/")) {
                                    // 根路径
                                    redirectLocation = tempUrl.getProtocol() + "://" + hostPort + redirectLocation;
                                } else {
                                    // 非根路径
                                    String redirectPath = tempUrl.getPath();
                                    redirectPath = redirectPath.substring(0, redirectPath.lastIndexOf('/'));
                                    redirectLocation = tempUrl.getProtocol() + "://" + hostPort + redirectPath + "/" + redirectLocation;
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    // 判断是否已经到达最终url
                    if (!kotlin.text.StringsKt.equals(redirectLocation, url, false)) {
                        // 301/302跳转
                        failed = true;

                        // 通过线程管理器执行loadUrl
                        final String finalRedirectLocation = redirectLocation;
                        // The load is posted through ThreadManager2 instead of being called on the
                        // thread reading the stream.
                        ThreadManager2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                                if (onMainThread) {
                                    Tracer.begin("run",
                                            "com/dalveren/app/ui/webview/WebViewDownloader$Http2CacheInputStream$1",
                                            "runnable");
                                }
                                String currentUrl = webView.getUrl();
                                // Skips the load when the view already shows the target, so a
                                // repeated redirect does not reload the page.
                                if (!kotlin.text.StringsKt.equals(currentUrl, finalRedirectLocation, false)) {
                                    WebView view = webView;
                                    try {
                                        // When this flag is set, the view class and the target are
                                        // logged and counted before loading.
                                        boolean collectEnabled = androidx.appcompat.WebViewUsageSwitches.p;
                                        if (collectEnabled) {
                                            AppLogger.info("WebViewUsedCollect loadUrl webCollectToggle == "
                                                    + collectEnabled);
                                            String entry = view.getClass().getSimpleName() + " $ " + finalRedirectLocation;
                                            AppLogger.info("WebViewUsedCollect loadUrl  url == " + entry);
                                            LifecycleEventCounter.countEvent(entry);
                                        }
                                        view.loadUrl(finalRedirectLocation);
                                    } catch (Exception e) {
                                        // An exception in the logging or counting still ends in a
                                        // load of the same target.
                                        view.loadUrl(finalRedirectLocation);
                                    }
                                }
                                if (onMainThread) {
                                    Tracer.end("run",
                                            "com/dalveren/app/ui/webview/WebViewDownloader$Http2CacheInputStream$1",
                                            "runnable");
                                }
                            }
                        });

                        // 记录改url已经被重定向
                        redirected = true;
                    }
                    // Every 3xx ends the stream as failed, whether or not a new load was posted,
                    // so a redirect body is never cached.
                    failed = true;
                    return false;
                } else if (stream == null) {
                    failed = true;
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Builds a connection without sending it: redirects are left to the caller, connect and read
     * each time out after 8000 ms, and both no-cache settings ask for a fresh response instead of
     * a cached one.
     */
    public static HttpURLConnection openConnection(URL url, String cookie, String userAgent) throws IOException {
        HttpURLConnection connection;
        connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        connection.setInstanceFollowRedirects(false);
        connection.setReadTimeout(8000);
        connection.setConnectTimeout(8000);
        connection.setRequestProperty("User-Agent", userAgent);
        // The Cookie header is sent only when a cookie is given.
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setUseCaches(false);
        return connection;
    }

    /**
     * Writes fresh when nothing is stored for u, when the stored copy cannot be read, or when its
     * bytes differ; returns true exactly when it wrote.
     */
    public static boolean saveIfChanged(String u, byte[] fresh) {
        if (!WebViewCache.contains(u)) {
            WebViewCache.write(u, fresh);
            return true;
        } else {
            byte[] cached = WebViewCache.read(u);
            if (cached == null || !Arrays.equals(fresh, cached)) {
                WebViewCache.write(u, fresh);
                return true;
            }
            return false;
        }
    }

    /**
     * Loads the contents of a URL and stores them in the cache, or hands the open response stream back to the caller.
     *
     * @param url           URL to fetch
     * @param userAgent     User-Agent header
     * @param cookie        Cookie header
     * @param out           the buffer used to read the page contents, or null to allocate one
     * @param was200Out     set to true if the downloaded contents differ from the cached copy, false otherwise
     * @param streamOut     if not null, receives the response input stream instead of reading the contents
     * @param contentTypeOut returns Content-Type header
     * @param contentLengthOut (optional)
     * @param connectionOut (optional)
     * @param statusCodeOut (optional)
     * @return A result when the contents were downloaded and stored, null otherwise.
     */
    public static WebViewCache.Result fetch(String url, String userAgent, String cookie, byte[] out, boolean was200Out[], InputStream streamOut[], String contentTypeOut[], int[] contentLengthOut, HttpURLConnection[] connectionOut, int[] statusCodeOut) {
        // Cleared first, so every early return reports no change.
        if (was200Out != null && was200Out.length > 0) was200Out[0] = false;
        // A buffer is needed only when fetch reads the body itself.
        if (out == null && streamOut == null) {
            out = new byte[8192];
        }

        URL _url = null;
        HttpURLConnection connection = null;
        InputStream stream = null;
        byte[] currentData = null;
        int contentLength = -1;

        try {
            // The resolved url is requested, but cache entries and cookies stay keyed by the url
            // as given.
            _url = new URL(WebViewCache.resolveUrl(url));

            // The optional HEAD request supplies the length: a 200 reply gives Content-Length, a
            // 3xx ends the call here, and any other code falls through to the GET.
            if (WebViewCache.needsHeadRequest(url, null)) {
                connection = openConnection(_url, cookie, userAgent);
                connection.setRequestMethod("HEAD");
                // Identity encoding asks for an uncompressed response, so the reported length is
                // the plain body size.
                connection.setRequestProperty("Accept-Encoding", "Identity");
                connection.setDoInput(true);
                connection.connect();

                int code = connection.getResponseCode();
                if (code == 200) {
                    contentLength = connection.getContentLength();
                } else if (code >= 300 && code < 400) {
                    // In stream mode the caller gets the connection and the status so it can read
                    // Location; otherwise the connection is closed.
                    if (streamOut != null) {
                        streamOut[0] = null;
                        if (connectionOut != null) {
                            connectionOut[0] = connection;
                        }
                        if (contentLengthOut != null) {
                            contentLengthOut[0] = -1;
                        }
                        if (statusCodeOut != null) {
                            statusCodeOut[0] = code;
                        }
                        return null;
                    }
                    connection.disconnect();
                    return null;
                }
                connection.disconnect();
            }
            connection = openConnection(_url, cookie, userAgent);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();

            int code = connection.getResponseCode();
            if (code == 200) {
                Map<String, List<String>> headerFields = connection.getHeaderFields();
                String contentType = connection.getContentType();
                // A reply without a Content-Type is treated as unusable: the cached entry is
                // dropped and nothing is returned.
                if (contentType == null) {
                    WebViewCache.invalidate(url);
                    connection.disconnect();
                    return null;
                }

                // Parameters are cut off, e.g. text/html; charset=utf-8 becomes text/html.
                int sep = contentType.indexOf(';');
                if (sep > 0) {
                    contentType = contentType.substring(0, sep);
                }
                if (contentTypeOut != null) {
                    contentTypeOut[0] = contentType;
                }

                // Set-Cookie values are stored for url in a posted task, and errors there are
                // ignored.
                final List<String> cookies = headerFields.get("Set-Cookie");
                if (cookies != null) {
                    ThreadManager2.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                            if (onMainThread) {
                                Tracer.begin("run", "com/dalveren/app/ui/webview/WebViewDownloader$2", "runnable");
                            }
                            try {
                                for (int i=0;i<cookies.size();i++) {
                                    CookieManagerHolder.setCookie(url, cookies.get(i));
                                }
                                CookieManagerHolder.syncCookies();
                            } catch (Exception e) {
                            }
                            if (onMainThread) {
                                Tracer.end("run", "com/dalveren/app/ui/webview/WebViewDownloader$2", "runnable");
                            }
                        }
                    });
                }

                // A length from the HEAD reply takes precedence over the one from the GET.
                if (contentLength < 0) {
                    contentLength = connection.getContentLength();
                }

                // nginx的ETag格式为"修改时间-长度(十六进制)"，没有Content-Length时从中取长度
                if (contentLength < 0) {
                    List<String> serverHeader = headerFields.get("Server");
                    if ((serverHeader != null) && (serverHeader.size() > 0) && ("nginx".equals(serverHeader.get(0)))) {
                        List<String> etagHeader = headerFields.get("ETag");
                        if ((etagHeader != null) && (etagHeader.size() > 0)) {
                            String tag = etagHeader.get(0);
                            if (!TextUtils.isEmpty(tag)) {
                                if (tag.length() >= 3) {
                                    if ((tag.startsWith("\"")) && (tag.endsWith("\""))) {
                                        // Takes the hex length after the dash, e.g. ETag
                                        // "5f3a-3e8" splits into 5f3a and 3e8, giving 1000; a tag
                                        // with any other number of dashes is ignored.
                                        String[] etagValues = tag.substring(1, tag.length() - 1).split("-");
                                        if (etagValues.length == 2) {
                                            try {
                                                contentLength = Integer.parseInt(etagValues[1], 16);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                stream = connection.getInputStream();
                // Only now is the body opened; in stream mode the caller owns closing both the
                // stream and the connection.
                if (streamOut != null) {
                    streamOut[0] = stream;
                    if (connectionOut != null) {
                        connectionOut[0] = connection;
                    }
                    if (contentLengthOut != null) {
                        contentLengthOut[0] = contentLength;
                    }
                    if (statusCodeOut != null) {
                        statusCodeOut[0] = code;
                    }
                    return null;
                }

                // Clears stale bytes from a reused buffer before reading.
                Arrays.fill(out, (byte) 0);

                ByteArrayOutputStream contentBytes = new ByteArrayOutputStream();
                int read;
                // Reads until read returns 0 or -1; the whole body is held in memory.
                while ((read = stream.read(out)) > 0) {
                    contentBytes.write(out, 0, read);
                }
                currentData = contentBytes.toByteArray();
            } else {
                try {
                    byte[] buffer = new byte[8192];
                    InputStream errorStream = connection.getErrorStream();

                    if (errorStream != null) {
                        // The error body is read to its end and discarded.
                        while (errorStream.read(buffer) > 0) {}
                    }
                } catch (Exception e) {
                }

                // Any non-200 GET invalidates the cache entry.
                WebViewCache.invalidate(url);

                if (code >= 300 && code < 400) {
                    if (streamOut != null) {
                        streamOut[0] = null;
                        if (connectionOut != null) {
                            connectionOut[0] = connection;
                        }
                        if (contentLengthOut != null) {
                            contentLengthOut[0] = -1;
                        }
                        if (statusCodeOut != null) {
                            statusCodeOut[0] = code;
                        }
                        return null;
                    } else {
                        connection.disconnect();
                        return null;
                    }
                } else if (streamOut != null) {
                    connection.disconnect();
                    streamOut[0] = null;
                    if (connectionOut != null) {
                        connectionOut[0] = null;
                    }
                    if (contentLengthOut != null) {
                        contentLengthOut[0] = -1;
                    }
                    if (statusCodeOut != null) {
                        statusCodeOut[0] = code;
                    }
                    return null;
                }
            }
        } catch (Exception e) {

        }

        // Any exception above lands here with currentData null; the stream and connection opened
        // by the GET are released before returning.
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {

            }
        }

        if (connection != null) connection.disconnect();

        if (currentData == null) {
            return null;
        }

        // Only a fully read 200 body reaches this point; the returned Result carries no data and
        // only signals success.
        boolean changed = saveIfChanged(url, currentData);
        if (was200Out != null && was200Out.length > 0) was200Out[0] = changed;

        return new WebViewCache.Result();
    }

    @Override
    public void run() {
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/app/ui/webview/WebViewDownloader", "runnable");
        }
        boolean[] was200 = new boolean[]{false};
        byte[] buf = this.buffer;
        // Eager mode: fetch reads the whole body with this job's buffer and reports through was200
        // whether the cache changed.
        fetch(url, userAgent, CookieManagerHolder.getCookie(url), buf, was200, null, null, null, null, null);

        // If we received an updated version and the page is still at the same url, hand the update to the page.
        if (was200[0] && this.webView.getCurrentUrl().equals(url)) {
            WebViewActivity wa = this.webView;
            String currentUrl = this.url;
            // The task is scheduled only when the cache changed and the page still shows this url.
            wa.scheduleTask(new FlexNode(wa, currentUrl));
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/app/ui/webview/WebViewDownloader", "runnable");
        }
    }

    /**
     * Two downloaders are equal when they target the same url.
     */
    @Override
    public boolean equals(Object o) {
        // Compares url only; a null url equals only another null url.
        if (!(o instanceof WebViewDownloader)) return false;
        if (url == null) return url == ((WebViewDownloader) o).url;
        return url.equals(((WebViewDownloader) o).url);
    }

    /**
     * Pending jobs, taken first-in first-out by the thread started below; a producer must add
     * under the queue lock and notify it for the waiting thread to wake.
     */
    public static final LinkedList<WebViewDownloader> queue;
    static {
        queue = new LinkedList<WebViewDownloader>();
        Thread queueThread = new Thread() {
            @Override
            public final void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/app/ui/webview/WebViewDownloader$1", "runnable");
                }
                while (true) {
                    WebViewDownloader next;
                    try {
                        synchronized (queue) {
                            // Waits on the queue monitor; interrupts are swallowed and the wait
                            // repeats.
                            while (queue.isEmpty()) {
                                try {
                                    queue.wait();
                                } catch (Exception exception) {
                                }
                            }
                            next = queue.removeFirst();
                        }
                    } catch (Throwable throwable) {
                        if (onMainThread) {
                            Tracer.end("run", "com/dalveren/app/ui/webview/WebViewDownloader$1", "runnable");
                        }
                        throw throwable;
                    }
                    // The job runs outside the lock, so new jobs can be queued during a download
                    // while jobs still run one at a time.
                    next.run();
                }
            }
        };
        // A failure to shrink the stack is reported as non-fatal, and the thread still starts.
        try {
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(queueThread);
            }
        } catch (Throwable throwable) {
            LuBanMgr.getNonFatalTracker().report(throwable);
        }
        queueThread.start();
    }
}
