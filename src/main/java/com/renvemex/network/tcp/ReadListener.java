/*
 * Callbacks for a TCP connection: packets received or returned unsent, connect results, and close
 * and retry notices.
 */
package com.renvemex.network.tcp;

public interface ReadListener {
    void  onReceive(TcpPacket packet);

    void onClose(int cameFromServer);

    void onResult(int connectID, int resultCode) ;

    void onRetry(int connectID);

    void onSend(TcpPacket packet);
}
