package com.dalveren.sz.yasea.szlibrtmp;

/**
 * Hears the native RTMP muxer's connection progress (connected, handshake done, stream open) and
 * the bytes it has sent, as SZRtmpFlvMuxer relays them.
 */
public interface IRtmpListener {
    void onBytesTransferred(int bytes);

    void onConnected();

    void onHandShaked();

    void onStreamOpened();
}
