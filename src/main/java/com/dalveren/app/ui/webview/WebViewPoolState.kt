package com.dalveren.app.ui.webview

/**
 * The state of the shared web view pool; it starts idle.
 */
enum class WebViewPoolState {
    IDLE
}
