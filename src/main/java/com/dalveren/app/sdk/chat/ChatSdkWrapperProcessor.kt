/*
 * Wraps another BaseProcessor so it can be registered under a given type and also act as a
 * MessageDecoder. Response and string handling go to the delegate, followed by an extra call.
 */
package com.dalveren.app.sdk.chat

import android.util.Pair
import com.dalveren.app.network.compat.MessageDecoder
import com.dalveren.app.network.processors.BaseProcessor
import com.squareup.wire.Message

class ChatSdkWrapperProcessor(
    val processorType: Int,
    val delegate: BaseProcessor,
) : BaseProcessor(), MessageDecoder<Message> {

    override fun processResponse(pkt: Int, data: ByteArray?) {
        // A null payload is passed on as an empty array, so the delegate never receives null.
        delegate.processResponse(pkt, data ?: ByteArray(0))
        androidx.drawerlayout.a_2.e()?.onCallEnded()
    }

    override fun handleString(pkt: String?) {
        delegate.handleString(pkt)
        androidx.drawerlayout.a_2.e()?.onCallRejected()
    }

    override fun getType(): Int = processorType

    override fun decode(bs: ByteArray?): Pair<String, Message> {
        // If the delegate is not a decoder, this returns an empty-string key with a blank Message.
        return (delegate as? MessageDecoder<*>)?.let { it.decode(bs) as Pair<String, Message> }
            ?: Pair("", object : Message() {})
    }
}
