package com.dalveren.friends.base.event.observer

/**
 * Told by LoginObserver of each login status event: whether the user is logged in, whether the
 * event is a new login and whether it switched accounts.
 */
interface LoginStatusListener {
  fun onLoginStatusChanged(isLogin: Boolean, isLoginEvent: Boolean, isSwitchAccount: Boolean)
}
