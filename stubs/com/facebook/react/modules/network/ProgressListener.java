// Stand-in for React Native's com.facebook.react.modules.network.ProgressListener: told how far a body has been read or written.
package com.facebook.react.modules.network;

public interface ProgressListener {
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
