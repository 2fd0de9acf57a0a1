/*
 * Carries one deferred task chosen by kind, with two untyped payloads that are cast back when it
 * runs. Kind 0 smooth-scrolls the chat room's list to the position with a top or center scroller.
 * Kind 1 hands a promise, the screen module and the position to the brightness reset. The
 * secondary constructor builds kind 2, which reports a gateway error to a password callback.
 */
package com.dalveren.chat.sdk.ui.chatroom

import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.bridge.Promise
import com.dalveren.chat.sdk.ui.chatroom.sdk.ScrollConfig
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.CenterSmoothScroller
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.TopSmoothScroller
import com.dalveren.react.sdkv2.bridge.modules.ui.devicescreen.DeviceScreenModule
import com.dalveren.dalnezo.auth.password.PasswordCallback
import com.ixbevo.network.gateway.api.GatewayResponse

// kind 0 scrolls the chat list, 1 resets the screen brightness, anything else reports a password error
class ChatTaskRunnable(
    private val position: Int,
    private val kind: Int,
    private val `object`: Any,
    private val `object2`: Any
) : Runnable {

    /**
     * The callback goes into the first payload and the response into the second, matching the
     * casts in the else branch; a mismatched kind and payload fails with a cast exception.
     */
    constructor(callback: PasswordCallback<*>, position: Int, errorResponse: GatewayResponse<*>) :
            this(position, 2, callback, errorResponse)

    override fun run() {
        when (kind) {
            0 -> {
                val chatRoomView = `object` as ChatRoomView
                val alignment = `object2` as ScrollConfig.Alignment
                val tempScroller: RecyclerView.SmoothScroller = when (alignment) {
                    ScrollConfig.Alignment.Top -> TopSmoothScroller(chatRoomView.context)
                    ScrollConfig.Alignment.Center -> CenterSmoothScroller(chatRoomView.context)
                }
                // A fresh scroller is built on each run and gets its target before it is started.
                tempScroller.targetPosition = position
                chatRoomView.mLayoutManager.startSmoothScroll(tempScroller)
            }
            1 -> {
                DeviceScreenModule.runResetBrightness(
                    `object` as Promise,
                    `object2` as DeviceScreenModule,
                    position
                )
            }
            else -> {
                val callback = `object` as PasswordCallback<*>
                val errorResponse = `object2` as GatewayResponse<*>
                val errorCode = errorResponse.code
                val errorMessage = errorResponse.message
                // The response message is passed twice, filling both message slots.
                callback.onError(position, errorCode, errorMessage, errorMessage)
            }
        }
    }
}
