/*
 * Wraps an OkHttp EventListener to time each call's phases with SystemClock.uptimeMillis,
 * forwarding every event to the delegate after recording it. The factory makes one listener per
 * call, so the timestamps are per call. The NetworkReportCollector may be shared between calls and
 * is locked while it is written. A static set of call hash codes tracks calls in flight for the
 * peak parallel count. fillReport runs on callEnd or callFailed and turns stamps into durations.
 */
package com.dalveren.sz.loadtask.listener;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.dalveren.sz.loadtask.report.NetworkReportCollector;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public final class MetricsEventListener extends EventListener {
    /**
     * Shared by all instances: callStart adds a call's hash code and callEnd or callFailed removes
     * it, so the size is the number of running calls; two calls with equal hash codes count once.
     */
    public static final CopyOnWriteArraySet<Integer> activeCalls = new CopyOnWriteArraySet<Integer>();

    /**
     * -1 means the event has not happened, and fillReport checks for > 0 before using a stamp;
     * both requestHeadersEnd and requestBodyEnd set this field, so it holds whichever ran last.
     */
    public long requestEndTime = -1;
    public long requestStartTime = -1;
    public long callStartTime = -1;
    public long responseEndTime = -1;
    public long callEndTime = -1;
    public long firstConnectTime = -1; // 第一次建连耗时：firstConnectTime - callStartTime 排队耗时
    public long dnsStartTime = -1;
    public long dnsEndTime = -1;
    public long secureConnectStartTime = -1;
    /**
     * Durations add up across attempts; for example, TCP connects of 40 ms and 60 ms give
     * connectDuration 100.
     */
    public long secureConnectDuration = 0;
    public long connectStartTime = -1;
    public long connectDuration = 0;

    /**
     * Null unless the factory had a report; in that case no report fields are written.
     */
    public NetworkReportCollector report;

    @NonNull
    public final EventListener delegate;

    public MetricsEventListener(@NonNull EventListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Writes only phases whose stamps are positive, so an unfinished phase keeps the report's
     * earlier value. Example: callStart 1000, firstConnectTime 1010 and responseEndTime 1500 give
     * queue 10 and task 500.
     */
    public final void fillReport() {
        Objects.toString(activeCalls);

        NetworkReportCollector r = report;
        if (r == null) {
            return;
        }
        // Locked because listeners for several calls may write the same report.
        synchronized (r) {
            if (requestEndTime > 0 && responseHeadersStartTime > 0) {
                r.mFirstPackageDuration = responseHeadersStartTime - requestEndTime;
            }

            if (callStartTime > 0) {
                // Prefers responseEndTime, which is set at headers end or body end, and otherwise
                // uses callEndTime, for example when a call fails before any response.
                if (responseEndTime > 0) {
                    r.mTaskDuration = responseEndTime - callStartTime;
                } else if (callEndTime > 0) {
                    r.mTaskDuration = callEndTime - callStartTime;
                }

                if (firstConnectTime > 0) {
                    r.mQueueDuration = firstConnectTime - callStartTime;
                }
            }

            if (dnsEndTime > 0 && dnsStartTime > 0) {
                r.mDomainLookupDuration = dnsEndTime - dnsStartTime;
            }

            if (secureConnectDuration > 0) {
                r.mSecureConnectDuration = secureConnectDuration;
            }

            if (connectDuration > 0) {
                r.mConnectDuration = connectDuration;
            }

            // connectStartTime still -1 means no new connection was opened for this call, such as
            // when a pooled one was reused; the flag is only ever set to true here.
            if (connectStartTime <= 0) {
                r.mIsReused = true;
            }

            // When no body end arrived, responseEndTime is the headers-end stamp, so this covers
            // header reading only.
            if (responseEndTime > 0 && responseHeadersStartTime > 0) {
                r.mResponseDuration = responseEndTime - responseHeadersStartTime;
            }

            if (requestStartTime > 0 && requestEndTime > 0) {
                r.mRequestDuration = requestEndTime - requestStartTime;
            }
        }
    }

    @Override
    public final void callEnd(@NonNull Call call) {
        super.callEnd(call);
        // The stamp is taken before fillReport so the callEndTime fallback for task duration is
        // available.
        callEndTime = SystemClock.uptimeMillis();
        activeCalls.remove(call.hashCode());
        fillReport();
        delegate.callEnd(call);
    }

    @Override
    public final void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        super.callFailed(call, ioe);
        callEndTime = SystemClock.uptimeMillis();
        activeCalls.remove(call.hashCode());
        fillReport();
        delegate.callFailed(call, ioe);
    }

    @Override
    public final void callStart(@NonNull Call call) {
        super.callStart(call);
        callStartTime = SystemClock.uptimeMillis();
        activeCalls.add(call.hashCode());
        final int code = call.hashCode();
        // The report keeps the URL of the latest call started against it and the highest
        // active-call count seen.
        final NetworkReportCollector r = report;
        if (r != null) {
            synchronized (r) {
                r.mRequestUrl = call.request().url().toString();
                final int count = activeCalls.size();
                if (count > r.mParallelCountMax) {
                    r.mParallelCountMax = count;
                }
            }
        }
        delegate.callStart(call);
    }

    @Override
    public final void connectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        // Skipped when no start was recorded; successful connects on one call are summed.
        if (connectStartTime > 0) {
            connectDuration += (SystemClock.uptimeMillis() - connectStartTime);
        }
        delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public final void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, Protocol protocol, @NonNull IOException ioe) {
        // A failed connect adds nothing to connectDuration; its time shows only in the total task
        // duration.
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public final void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        // Set only if nothing earlier set it; dnsStart sets it first when a lookup runs, so
        // queue time ends at the first DNS start.
        if (firstConnectTime == -1) {
            firstConnectTime = SystemClock.uptimeMillis();
        }
        // Overwritten on each attempt, so connectEnd measures from the latest attempt's start.
        connectStartTime = SystemClock.uptimeMillis();
        delegate.connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public final void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
        super.connectionAcquired(call, connection);
        // For a pooled connection neither dnsStart nor connectStart fires, so queue time ends
        // here.
        if (firstConnectTime == -1) {
            firstConnectTime = SystemClock.uptimeMillis();
        }

        final NetworkReportCollector r = report;
        if (r != null) {
            // getAddress is null for an unresolved address, and then the IP fields stay unchanged.
            final InetSocketAddress inetSocketAddress = connection.route().socketAddress();
            final InetAddress inetAddress = inetSocketAddress.getAddress();
            if (inetAddress != null) {
                r.mRemoteIp = inetAddress.getHostAddress();
                r.mRemotePort = String.valueOf(inetSocketAddress.getPort());
                // 1: IPv4, 2: IPv6, 3: IPv4-mapped IPv6
                if (inetAddress instanceof Inet6Address) {
                    final String ip = r.mRemoteIp;
                    if (ip != null && ip.startsWith("::ffff:")) {
                        r.mIpStack = 3;
                    } else {
                        r.mIpStack = 2;
                    }
                } else if (inetAddress instanceof Inet4Address) {
                    r.mIpStack = 1;
                }
            }
        }

        final int code = call.hashCode();
        delegate.connectionAcquired(call, connection);
    }

    @Override
    public final void connectionReleased(@NonNull Call call, @NonNull Connection connection) {
        super.connectionReleased(call, connection);
        delegate.connectionReleased(call, connection);
    }

    @Override
    public final void dnsEnd(@NonNull Call call, @NonNull String domainName, @NonNull List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        // Only the last lookup's start and end are kept, so with several lookups the duration
        // covers the last one.
        dnsEndTime = SystemClock.uptimeMillis();
        delegate.dnsEnd(call, domainName, inetAddressList);
    }

    @Override
    public final void dnsStart(@NonNull Call call, @NonNull String domainName) {
        super.dnsStart(call, domainName);
        if (firstConnectTime == -1) {
            firstConnectTime = SystemClock.uptimeMillis();
        }
        dnsStartTime = SystemClock.uptimeMillis();
        delegate.dnsStart(call, domainName);
    }

    @Override
    public final void requestBodyEnd(@NonNull Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        // When there is a body, this overwrites the headers-end stamp, so request duration covers
        // headers plus body.
        requestEndTime = SystemClock.uptimeMillis();
        delegate.requestBodyEnd(call, byteCount);
    }

    @Override
    public final void requestBodyStart(@NonNull Call call) {
        super.requestBodyStart(call);
        delegate.requestBodyStart(call);
    }

    @Override
    public final void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        super.requestHeadersEnd(call, request);
        requestEndTime = SystemClock.uptimeMillis();
        final int code = call.hashCode();
        delegate.requestHeadersEnd(call, request);
    }

    @Override
    public final void requestHeadersStart(@NonNull Call call) {
        super.requestHeadersStart(call);
        requestStartTime = SystemClock.uptimeMillis();
        delegate.requestHeadersStart(call);
    }

    @Override
    public final void responseBodyEnd(@NonNull Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        // Overwrites the headers-end stamp, so task and response durations end at the last body
        // byte.
        responseEndTime = SystemClock.uptimeMillis();
        delegate.responseBodyEnd(call, byteCount);
    }

    @Override
    public final void responseBodyStart(@NonNull Call call) {
        super.responseBodyStart(call);
        delegate.responseBodyStart(call);
    }

    @Override
    public final void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        super.responseHeadersEnd(call, response);
        // A provisional response end, kept only if no body end follows.
        responseEndTime = SystemClock.uptimeMillis();
        delegate.responseHeadersEnd(call, response);
    }

    /**
     * Start point for both the first-package duration (from requestEndTime) and the response
     * duration.
     */
    public long responseHeadersStartTime = -1;
    @Override
    public final void responseHeadersStart(@NonNull Call call) {
        super.responseHeadersStart(call);
        responseHeadersStartTime = SystemClock.uptimeMillis();
        delegate.responseHeadersStart(call);
    }

    @Override
    public final void secureConnectEnd(@NonNull Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        // Summed like connectDuration; a TLS attempt with no end adds nothing.
        if (secureConnectStartTime > 0) {
            secureConnectDuration += (SystemClock.uptimeMillis() - secureConnectStartTime);
        }
        delegate.secureConnectEnd(call, handshake);
    }

    @Override
    public final void secureConnectStart(@NonNull Call call) {
        super.secureConnectStart(call);
        secureConnectStartTime = SystemClock.uptimeMillis();
        delegate.secureConnectStart(call);
    }

    /**
     * create reads report when the listener is made, so setting report later does not reach
     * listeners already created.
     */
    public static final class MetricsEventListenerFactory implements Factory {

        @NonNull
        public final Factory delegate;

        public MetricsEventListenerFactory(@NonNull Factory factory) {
            delegate = factory;
        }

        public NetworkReportCollector report;

        @NonNull
        @Override
        public final EventListener create(@NonNull Call call) {
            // Wraps the delegate's listener for the same call, so each call gets fresh timestamps.
            final MetricsEventListener listener = new MetricsEventListener(delegate.create(call));
            NetworkReportCollector r = report;
            if (r != null) {
                listener.report = r;
            }
            return listener;
        }
    }
}
