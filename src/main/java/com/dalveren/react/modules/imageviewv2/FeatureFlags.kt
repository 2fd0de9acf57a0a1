package com.dalveren.react.modules.imageviewv2

/**
 * Switches of the RN image view, set by the host from its feature toggles when it registers the
 * view manager; the defaults hold until then.
 */
object FeatureFlags {
    /** Fade-in durations (ms) by a part of the view's test id; none means the default fade. */
    @JvmField
    var fadeDurations: Map<String, Int> = emptyMap()

    /** Decode blurred images as ARGB_8888 even when the source bitmap has another config. */
    @JvmField
    var forceArgb8888 = false

    /** Resolve sources on the image executor instead of the calling thread. */
    @JvmField
    var useExecutor = false

    /** Load remote images through the download executor and the remote loader. */
    @JvmField
    var useRemoteLoader = false

    /** Load through the new request pipeline of the image loader. */
    @JvmField
    var useNewLoader = false

    /** Resolve named placeholders through Glide rather than the app's drawables. */
    @JvmField
    var useGlide = false

    @JvmField
    var loadSourceInBackground = true

    @JvmField
    var multiInstanceFix = false

    @JvmField
    var imagePlaceholderPreload = false

    @JvmField
    var libavifBitmapFormatFix = false
}
