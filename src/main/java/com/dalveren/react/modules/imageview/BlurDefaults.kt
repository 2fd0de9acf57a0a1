package com.dalveren.react.modules.imageview

/**
 * Switches of the RN image view (v1), set by the host from its feature toggles when it registers
 * the view manager; the defaults hold until then.
 */
object BlurDefaults {
    /** Fade-in durations (ms) by a part of the view's test id; none means the default fade. */
    @JvmField
    var fadeDurations: Map<String, Int> = emptyMap()

    /** Load file sources on the image executor instead of adding them to the view's sources. */
    @JvmField
    var loadSourceInBackground = true
}
