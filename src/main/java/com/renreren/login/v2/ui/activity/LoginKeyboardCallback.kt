package com.renreren.login.v2.ui.activity

import com.renreren.login.v2.utils.KeyboardPopupWindow

/**
 * Holds the login screen for the keyboard popup, whose layout listener lifts the screen's
 * bottom panel above the keyboard.
 */
class LoginKeyboardCallback(@JvmField val activity: LoginActivity) : KeyboardPopupWindow.KeyboardHeightCallback
