package com.dalveren.base.network;

import android.util.Pair;

import java.util.List;

import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;

/**
 * Trust managers a plugin adds to the app's TLS setup, each paired with the domain it serves.
 */
public interface X509TrustManagerProvider {
    @NotNull
    List<Pair<String, X509TrustManager>> provideX509TrustManager();
}
