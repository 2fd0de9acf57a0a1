package com.dalveren.sz.common.ussupload.network;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttp client every upload dispatcher of the process shares. The first
 * RequestDispatcher sets it; later ones reuse it whatever their config.
 */
public final class ClientHolder {
    public static volatile OkHttpClient sharedClient;

    private ClientHolder() {
    }
}
