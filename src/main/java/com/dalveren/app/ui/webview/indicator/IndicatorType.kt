package com.dalveren.app.ui.webview.indicator

/**
 * The kind of loading indicator a web page container shows.
 */
enum class IndicatorType {
    THREE_DOT_INDICATOR
}
