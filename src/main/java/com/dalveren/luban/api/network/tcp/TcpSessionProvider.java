package com.dalveren.luban.api.network.tcp;

import com.dalveren.react.sdkv2.SdkHelper;

/**
 * Single-method source of the SdkHelper that serves as a TCP session.
 */
public interface TcpSessionProvider {
   SdkHelper provideSession();
}
