/*
 * Function object that logs and resets the channel's auth handler, without touching the connection
 * itself.
 */
package com.ixbevo.common.channel

import com.dalveren.sz.picuploadsdk.Logger2

internal object ClearAuthAction : (BaseTcpChannel) -> Unit {
    override fun invoke(channel: BaseTcpChannel) {
        channel.run {
            Logger2.info(getTag(), "[clearAuth] 清除鉴权")
            getAuthSession().reset()
        }
    }
}
