package com.dalveren.leego.render.common.keys

/**
 * Event names of DRE templates and the numeric event types the virtual views register their
 * actions under (the same numbers VirtualViewDelegate binds its callbacks to).
 */
object EventKeys {
    object DRE {
        /**
         * The event type of a template event name; a name with no event type gives -1.
         */
        @JvmStatic
        fun toVVEvent(eventName: String?): Int {
            return when (eventName) {
                "tap" -> 0
                "longpress" -> 4
                "pan" -> 28
                "onTouchStart" -> 29
                "onTouchEnd" -> 30
                "onFocus" -> 12
                "onSubmitEditing" -> 14
                "onBlur" -> 15
                "onChange" -> 13
                "richTextClick" -> 16
                "onHide" -> 32
                "onShow" -> 31
                "onError" -> 34
                "onFinish" -> 36
                "onPlay" -> 35
                "onViewableChanged" -> 33
                "onUserAction" -> 37
                "onBuffering" -> 48
                "onBufferEnd" -> 49
                "onDidUpdate" -> 51
                "onProgress" -> 50
                "onMuteButtonChange" -> 38
                "onImageLoaded" -> 45
                "onMount" -> 46
                "onBoundChange" -> 47
                "onStop" -> 44
                "onEnd" -> 42
                "onPlayEvent" -> 39
                "onStateChange" -> 40
                "onPlayStateChange" -> 41
                "onStateChanged" -> 52
                else -> -1
            }
        }
    }
}
