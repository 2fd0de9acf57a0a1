/*
 * Supplies CompositeLoader's OkHttpClient as the client for ChatCommonService.
 */
package com.dalveren.livechat.impl

import com.ixtefen.oktcp.internal.CompositeLoader
import com.dalveren.livechat.chatcommon.interfaces.ChatCommonService
import okhttp3.OkHttpClient

class OkHttpClientProvider2 : ChatCommonService {
    override fun getClient2(): OkHttpClient {
        return CompositeLoader.getHttpClient()
    }
}
