package com.dalveren.dalnezo.common.ui.topbar

/**
 * Which top bar a screen shows: the app's P_TOP bar or the simple bar.
 */
enum class TopBarType {
    P_TOP,
    SIMPLE
}
