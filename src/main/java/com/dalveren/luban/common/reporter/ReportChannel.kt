package com.dalveren.luban.common.reporter

/**
 * Why a batch of stored reports is sent: the scene name goes with the upload ([value]).
 * DEFAULT is an ordinary pass over what is stored, RUNTIME a report sent as soon as it is written
 * (a crash, an ANR), BACKGROUND the pass made when the app goes to the background, NETWORK the pass
 * made when the network comes back, FOREGROUND the pass made once the main thread is idle after the
 * app comes back to the foreground.
 */
enum class ReportChannel(val value: String) {
    DEFAULT("default"),
    RUNTIME("runtime"),
    BACKGROUND("background"),
    NETWORK("network"),
    FOREGROUND("foreground")
}
