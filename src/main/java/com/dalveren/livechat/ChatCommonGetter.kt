/*
 * Supplier whose invoke always returns the one OkHttpClientProvider2 given at construction, typed
 * as ChatCommonService.
 */
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.ChatCommonService
import com.dalveren.livechat.impl.OkHttpClientProvider2 as ChatCommonServiceImpl

class ChatCommonGetter(commonInterface: ChatCommonServiceImpl) : Function0<ChatCommonService> {

    private val commonInterface: ChatCommonService = commonInterface

    override fun invoke(): ChatCommonService {
        return commonInterface
    }
}
