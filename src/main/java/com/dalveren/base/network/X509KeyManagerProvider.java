/*
 * Returns a non-null list of X509KeyManager instances, each paired with a string key.
 */
package com.dalveren.base.network;

import android.util.Pair;

import java.util.List;

import javax.net.ssl.X509KeyManager;

import org.jetbrains.annotations.NotNull;

public interface X509KeyManagerProvider {
    @NotNull
    List<Pair<String, X509KeyManager>> provideX509KeyManager();
}
