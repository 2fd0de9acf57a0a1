/*
 * Supplier whose invoke returns the ReactEventEmitter passed in, exposed only as a StringCallback.
 * No new instance is made.
 */
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.StringCallback
import com.dalveren.livechat.impl.ReactEventEmitter as StringCallbackImpl

class ChatImplGetter(chatImpl: StringCallbackImpl) : Function0<StringCallback> {

    private val chatImpl: StringCallback = chatImpl

    override fun invoke(): StringCallback {
        return chatImpl
    }
}
