/*
 * Turns login-status JSON events into a call on LoginEventListener. ShopeeEventObserver registers
 * the lazy observer. It reads three boolean flags from the payload, treating a missing payload or
 * key as false, and passes them on. Any failure is logged and swallowed, so no exception reaches
 * the emitter.
 */
package com.dalveren.friends.base.event.observer

import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.sdk.event.Event2
import com.dalveren.sdk.event.EventListener2
import com.dalveren.sdk.event.JsonEvent

object LoginObserver {

  /**
   * While this is null, events are still parsed but their result is dropped.
   */
  var LoginEventListener: LoginStatusListener? = null

  val observer: EventListener2 by lazy {
    object : EventListener2 {
      override fun onEvent(event: Event2?) {
        try {
          // A non-JsonEvent throws ClassCastException here, which the catch below logs.
          event as JsonEvent
          val payload = event.payload
          val isLoggedIn = payload?.run {
            val isKeyPresent = has("isLoggedIn")
            // For example, {"isLoggedIn": true} gives true, and {} gives false without calling
            // get.
            isKeyPresent && (get("isLoggedIn")?.asBoolean ?: false)
          } ?: false
          val isNewLogin = payload?.run {
            val isKeyPresent = has("isNewLogin")
            isKeyPresent && (get("isNewLogin")?.asBoolean ?: false)
          } ?: false
          val isSwitchAccount = payload?.run {
            val isKeyPresent = has("isSwitchAccount")
            isKeyPresent && (get("isSwitchAccount")?.asBoolean ?: false)
          } ?: false

          LoginEventListener?.onLoginStatusChanged(
            isLoggedIn,
            isNewLogin,
            isSwitchAccount
          )
        } catch (e: Throwable) {
          Logger.e(e, "FriendCampaignService#loginObserver")
        }
      }

    }
  }
}
