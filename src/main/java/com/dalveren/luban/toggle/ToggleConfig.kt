package com.dalveren.luban.toggle

/**
 * The SDK's own switches, set by the host before LuBan starts (the remote monitor toggles are in
 * [ApmToggle]). Each keeps its default until the host changes it.
 */
object ToggleConfig {
    /** Frame-graph module left out of the SDK build. */
    const val LUBAN_DISABLE_MODULE_FRAME_GRAPH: Boolean = false

    /** The SDK as a whole (life-cycle and ANR hooks). */
    @JvmField var enabled: Boolean = true

    /** Page-load (LCP) measuring switched off. */
    @JvmField var isDisabled: Boolean = false

    /** Foreground changes dispatched off the main thread. */
    @JvmField var isAsyncForeground: Boolean = false

    /** Delayed work (cache expiry) on the SDK's shared pool instead of its own handler. */
    @JvmField var useSharedThreadPool: Boolean = false

    /** Config and toggle caches kept in MMKV instead of SharedPreferences. */
    @JvmField var useMmkv: Boolean = false
    @JvmField var mmkvEnabled: Boolean = false
    @JvmField var mmkvPreload: Boolean = false

    /** Key of the decoupled config centre entry; empty: the full config is loaded. */
    @JvmField var ccmsDecoupleKey: String = ""

    @JvmField var asyncLog: Boolean = false
    @JvmField var frameGraphEnabled: Boolean = false
    @JvmField var isRetainMainThread: Boolean = false
    @JvmField var isMovingDone: Boolean = false
    @JvmField var taskManager2Enabled: Boolean = false
    @JvmField var lightStatusBarEnabled: Boolean = false
}
