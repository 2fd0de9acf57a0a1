/*
 * Reacts to login status events by applying one action to every channel in subscribedTypes through
 * ChannelRegistry. Login starts listening, a user logout clears auth, and a status change stops
 * listening. When Noti is subscribed, the message center is also launched with, or destroyed for,
 * the shared notify handler.
 */
package com.ixbevo.common

import com.ixbevo.common.channel.ChannelRegistry
import com.ixbevo.common.channel.ChannelType
import com.ixbevo.common.channel.ChannelTypeSet
import com.ixbevo.common.channel.ClearAuthAction
import com.ixbevo.common.channel.StartListeningAction
import com.ixbevo.common.channel.StopListeningAction
import com.ixbevo.merge_common.services.user.LoginStatusListener2
import com.ixbevo.merge_common.services.user.LogoutReason
import com.ixbevo.message_center.MessageCenterManager
import com.ixbevo.notification.listener.ReactNativeNotifyHandler

/**
 * 1. 用户登录成功后开启所需要的长连接
 * 2. 用户signout之后，清空所有相关长连接
 */
class UserChannelHandler : LoginStatusListener2 {

  /**
   * Defaults to the Noti channel only. The set is read on every event, so a change takes effect at
   * the next callback.
   */
  internal var subscribedTypes: ChannelTypeSet = ChannelType.Noti

  override fun onLogin() {
    if (subscribedTypes.contains(ChannelType.Noti)) {
      MessageCenterManager.instance.launch(ReactNativeNotifyHandler.lazyInstance.value)
    }


    ChannelRegistry.mapChannels(subscribedTypes, StartListeningAction)
  }

  override fun onLogout(reason: LogoutReason?) {
    // Only a user logout clears auth. Any other reason, null included, leaves the channels
    // untouched.
    when (reason) {
      LogoutReason.USER_LOGOUT ->
        ChannelRegistry.mapChannels(subscribedTypes, ClearAuthAction)
      else -> Unit
    }
  }

  override fun onStatusChanged() {
    if (subscribedTypes.contains(ChannelType.Noti)) {
      MessageCenterManager.instance.destroy(ReactNativeNotifyHandler.lazyInstance.value)
    }
    ChannelRegistry.mapChannels(subscribedTypes, StopListeningAction)
  }

  companion object {
    val lazyInstance = lazy { UserChannelHandler() }
  }
}
