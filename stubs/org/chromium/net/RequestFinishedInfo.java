// Stand-in for org.chromium.net.RequestFinishedInfo of the app's Cronet build: the served cronet-api 98
// class plus what that build adds to the request metrics (remote and local address, whether the address
// came from HTTP DNS, the TLS version code, the alternate protocol and the native timing map). Same
// members as the served class, so the rest of cronet-api links against it unchanged.
package org.chromium.net;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

public abstract class RequestFinishedInfo {

    public static final int SUCCEEDED = 0;
    public static final int FAILED = 1;
    public static final int CANCELED = 2;

    /** Receives the finished request's information on its executor. */
    public abstract static class Listener {
        private final Executor mExecutor;

        public Listener(Executor executor) {
            if (executor == null) {
                throw new IllegalStateException("Executor must not be null");
            }
            mExecutor = executor;
        }

        public abstract void onRequestFinished(RequestFinishedInfo requestInfo);

        public Executor getExecutor() {
            return mExecutor;
        }
    }

    /** Timings and byte counts of one request; a value the engine did not record is null. */
    public abstract static class Metrics {
        public abstract Date getRequestStart();

        public abstract Date getDnsStart();

        public abstract Date getDnsEnd();

        public abstract Date getConnectStart();

        public abstract Date getConnectEnd();

        public abstract Date getSslStart();

        public abstract Date getSslEnd();

        public abstract Date getSendingStart();

        public abstract Date getSendingEnd();

        public abstract Date getPushStart();

        public abstract Date getPushEnd();

        public abstract Date getResponseStart();

        public abstract Date getRequestEnd();

        public abstract boolean getSocketReused();

        public abstract Long getTtfbMs();

        public abstract Long getTotalTimeMs();

        public abstract Long getSentByteCount();

        public abstract Long getReceivedByteCount();

        /** Address of the server the request went to, null when no connection was made. */
        public abstract String getRemoteIP();

        public abstract Integer getRemotePort();

        /** Local address of the connection, null when no connection was made. */
        public abstract String getLocalIP();

        public abstract Integer getLocalPort();

        /** Whether the server address came from the HTTP DNS resolver rather than the system DNS. */
        public abstract boolean getFromHttpDns();

        /** The connection's TLS version code (1 SSLv2 ... 5 TLSv1.2, 6 and 7 TLSv1.3, 8 max); 0 without TLS. */
        public abstract int getTLSversion();

        /** The protocol taken from an alternate service (for example "quic"), or null. */
        public abstract String getAlternateProtocolName();

        /** The engine's own monotonic timestamps by name ("start_ticks", "dns_start", "request_end", ...). */
        public abstract Map<String, ?> getExtendMetrics();
    }

    public abstract String getUrl();

    public abstract Collection<Object> getAnnotations();

    public abstract Metrics getMetrics();

    public abstract int getFinishedReason();

    public abstract UrlResponseInfo getResponseInfo();

    public abstract CronetException getException();
}
