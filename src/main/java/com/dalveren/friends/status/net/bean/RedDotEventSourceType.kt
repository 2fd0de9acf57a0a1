package com.dalveren.friends.status.net.bean

/**
 * What asked for the friend status red dot and bubble: the app's cold or warm start, the React
 * Native side switching status on, or the chat list tab preparing its next display. value is the
 * number sent to the server with the request.
 */
enum class RedDotEventSourceType(val value: Int) {
    ColdStart(1),
    WarmStart(2),
    RnActivate(3),
    NextPrepare(4)
}
