package com.dalveren.livechat.chatcommon.interfaces;

import okhttp3.OkHttpClient;

/**
 * Lends live chat the host app's HTTP client; NetworkClient derives its own client from it.
 */
public interface ChatCommonService {
  OkHttpClient getClient2();
}
