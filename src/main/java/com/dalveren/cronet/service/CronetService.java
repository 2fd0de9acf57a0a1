package com.dalveren.cronet.service;

import com.google.android.datatransport.runtime.scheduling.persistence.ServerCertificateChecker;
import com.dalveren.cronet.config.CronetConfiguration;
import com.dalveren.cronet.lib.inteceptor.CronetInterceptor;
import com.dalveren.cronet.service.listener.LookupListener;

import org.jetbrains.annotations.NotNull;

public interface CronetService {
    @NotNull
    CronetInterceptor getInterceptor();

    void putSetting(@NotNull String path, @NotNull String json);

    boolean isEnabled();

    void addListener(@NotNull LookupListener listener);

    /**
     * The event type is the imported class ServerCertificateChecker, used as it stands.
     */
    void saveEvent(@NotNull ServerCertificateChecker event);

    /**
     * Unlike getInterceptor, the result is not declared non-null, so callers should allow for
     * null.
     */
    CronetConfiguration getConfiguration();

    /**
     * Sets the QUIC congestion-control algorithm (ccType) that the engine uses for connections to
     * the given domain.
     */
    void applyCongestionControl(@NotNull String domain, String ccType);
}
