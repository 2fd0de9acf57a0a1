/*
 * Receives a finished call's TcpResponse on either a success path or a failure path.
 */
package com.dalveren.shopeenetwork.common.tcp;

public interface TcpCallback {
    void onResponse(TcpResponse callback);

    void onFailure(TcpResponse callback);
}
