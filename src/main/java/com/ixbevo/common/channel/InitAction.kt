/*
 * Function object that sets up a channel's session. It initialises the session with the
 * application and a TcpClient built from getConfig, and sets the server environment on internal or
 * debug builds. It then runs the subclass's initChannel and registers the channel as a session
 * listener.
 */
package com.ixbevo.common.channel

import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.utils.EnvUtils
import com.ixbevo.tcp.TcpClient
import com.ixbevo.tcp.env.EnvironmentType

internal object InitAction : (BaseTcpChannel) -> Unit {
    override fun invoke(channel: BaseTcpChannel) {
        channel.run {
            Logger2.info(getTag(), "[init] 开始初始化 tcp...")
            getSession().init(SdkHelper.application!!, TcpClient(getConfig()))
            // On other builds no environment is set here, so the session keeps its own default.
            if (EnvUtils.isInternal() || EnvUtils.isDebug()) {
                val envType = if ("test".equals(EnvUtils.appFlavor, ignoreCase = true)) {
                    EnvironmentType.TEST
                } else if ("uat".equals(EnvUtils.appFlavor, ignoreCase = true)) {
                    EnvironmentType.UAT
                } else if ("staging".equals(EnvUtils.appFlavor, ignoreCase = true)) {
                    EnvironmentType.STAGING
                } else if ("live".equals(EnvUtils.appFlavor, ignoreCase = true)) {
                    EnvironmentType.LIVE
                } else  {
                    EnvironmentType.LIVE
                }
                Logger2.info(getTag(), "[init] getEnvType = $envType")
                getSession().setEnvironmentType(envType)
            }
            // The channel registers itself as a listener only after initChannel has run.
            initChannel()
            getSession().addListener(this)
            Logger2.info(getTag(), "[init] 初始化完成...")
        }
    }
}
