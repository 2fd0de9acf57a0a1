// Stand-in for Cronet's internal org.chromium.net.impl.CronetUrlRequestContext (the native engine of
// the app's Cronet build; not served below 141). It keeps the engine settings that the app hands
// it; an engine that runs requests extends it.
package org.chromium.net.impl;

import org.chromium.net.ExperimentalCronetEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CronetUrlRequestContext extends ExperimentalCronetEngine {

    /** Receives the QUIC metrics of a finished session. */
    public interface QuicMetricsListener {
        void onQuicFinished(Map<?, ?> metrics);
    }

    /** Resolves a host name to an address before the engine's own DNS. */
    public interface HostResolver {
        String lookup(String host);
    }

    /** Receives native events (id and arguments) and may answer them. */
    public interface JNIInteractor {
        Object onEvent(int eventId, Object[] args);
    }

    /** Connect-timeout intervals for the HTTP DNS retries and whether several addresses are tried. */
    public static final class HttpDNSConfig {
        public final int[] timeoutIntervals;
        public final boolean multipleAddressEnabled;

        public HttpDNSConfig(int[] timeoutIntervals, boolean multipleAddressEnabled) {
            this.timeoutIntervals = timeoutIntervals;
            this.multipleAddressEnabled = multipleAddressEnabled;
        }
    }

    private final Map<String, List<String>> quicUrls = new HashMap<>();
    private final List<String> cacheWhiteList = new ArrayList<>();
    private final Map<String, Integer> quicPacingOptions = new HashMap<>();
    private final Map<String, String> quicCongestionControl = new HashMap<>();
    private HttpDNSConfig httpDNSConfig;
    private HostResolver hostResolver;
    private JNIInteractor jniInteractor;
    private boolean cacheControlValidatorEnabled;
    private boolean cacheTransactionWhiteListEnabled;
    private boolean createAlternativeConnectEnabled;
    private boolean customConnectTimeoutEnabled;
    private boolean fixConnectionMigrationCrashEnabled;
    private boolean clientCertRequestCallbackEnabled;

    public synchronized void addQuicUrl(String host, String path) {
        List<String> paths = quicUrls.get(host);
        if (paths == null) {
            paths = new ArrayList<>();
            quicUrls.put(host, paths);
        }
        if (!paths.contains(path)) {
            paths.add(path);
        }
    }

    public synchronized Map<String, List<String>> getQuicUrls() {
        return Collections.unmodifiableMap(new HashMap<>(quicUrls));
    }

    public synchronized void setHttpDNSConfig(HttpDNSConfig config) {
        httpDNSConfig = config;
    }

    public synchronized HttpDNSConfig getHttpDNSConfig() {
        return httpDNSConfig;
    }

    public synchronized void enabledCacheControlValidator(boolean enabled) {
        cacheControlValidatorEnabled = enabled;
    }

    public synchronized void enabledCacheTransactionWhiteList(boolean enabled) {
        cacheTransactionWhiteListEnabled = enabled;
    }

    public synchronized void addCacheWhiteList(String path) {
        cacheWhiteList.add(path);
    }

    public synchronized void enabledCreateAlternativeConnect(boolean enabled) {
        createAlternativeConnectEnabled = enabled;
    }

    public synchronized void setQuicPacingOption(String name, int value) {
        quicPacingOptions.put(name, value);
    }

    /** Sets the QUIC congestion-control algorithm for one domain; a null type drops the domain's setting. */
    public synchronized void setQuicCongestionControl(String domain, String ccType) {
        if (ccType == null) {
            quicCongestionControl.remove(domain);
        } else {
            quicCongestionControl.put(domain, ccType);
        }
    }

    public synchronized void enableCustomConnectTimeout(boolean enabled) {
        customConnectTimeoutEnabled = enabled;
    }

    public synchronized void enableFixConnectionMigrationCrash(boolean enabled) {
        fixConnectionMigrationCrashEnabled = enabled;
    }

    public synchronized void enableSHPClientCertRequestCallback(boolean enabled) {
        clientCertRequestCallbackEnabled = enabled;
    }

    public synchronized void setJNIInteractor(JNIInteractor interactor) {
        jniInteractor = interactor;
    }

    public synchronized void setHostResolver(HostResolver resolver) {
        hostResolver = resolver;
    }

    /** Asks the host resolver (if one is set) for the address of host; null lets the engine resolve it. */
    public String resolveHost(String host) {
        HostResolver resolver;
        synchronized (this) {
            resolver = hostResolver;
        }
        return resolver == null ? null : resolver.lookup(host);
    }

    /** Hands a native event to the interactor (if one is set and the callback is enabled). */
    public Object dispatchEvent(int eventId, Object[] args) {
        JNIInteractor interactor;
        synchronized (this) {
            interactor = clientCertRequestCallbackEnabled ? jniInteractor : null;
        }
        return interactor == null ? null : interactor.onEvent(eventId, args);
    }
}
