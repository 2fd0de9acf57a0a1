package com.dalveren.arch.network

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.shopeenetwork.common.tcp.TcpCallback
import com.dalveren.shopeenetwork.common.tcp.TcpResponse

/**
 * The callback of ShopeeNetworkClient.send: the send is fire-and-forget, since answers come back
 * through the connection's packet listeners, so it only logs how the call ended.
 */
class SendCallback : TcpCallback {
    override fun onResponse(callback: TcpResponse) {
        AppLogger.debug("shopee-network [TCP] sent: $callback")
    }

    override fun onFailure(callback: TcpResponse) {
        AppLogger.debug("shopee-network [TCP] send failed: $callback")
    }
}
