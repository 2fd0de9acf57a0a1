package com.dalveren.app.apm.launch

/**
 * Switches of the ANR monitor (the Bugsnag monitor config's sampled features), read by BaseAnrTask.
 * Nothing in the tree writes them: each starts off, so the task takes its plain Java paths.
 */
object BugsnagMonitorSample {
    /** Native hooks collect the ANR attribution; the hook status is reported. */
    @JvmField var bhookAttributeSwitch = false
    /** No thread dump is taken for an ANR. */
    @JvmField var disableThreadDump = false
    /** The thread dump goes to a file instead of the report's extra data. */
    @JvmField var threadDumpToFile = false
    /** The main message queue is dumped before the portal info is built (attribute-sampled ANRs only). */
    @JvmField var DUMP_MESSAGE_QUEUE_BEFORE_PORTAL = false
    /** The trace is parsed in native code. */
    @JvmField var parseInNative = false
    /** Large ANR traces are kept whole. */
    @JvmField var largeSizeAnrTrace = false
    /** Thread collection takes the optimized native path. */
    @JvmField var threadOptimize = false
    /** Depth of the signal handler chain the native monitor follows; 0 leaves its own default. */
    @JvmField var maxSignalChainDepth = 0
    /** Symbol type the native monitor leaves unresolved; 0 disables none. */
    @JvmField var disableSymbolType = 0
    /** The CPU usage rate is read through the CPU module for the report. */
    @JvmField var xyToggleForCpuUsageRate = false
    /** Blocks are also reported while the app is in the background. */
    @JvmField var blockBgSwitch = false
    /** The SIGQUIT trace is parsed when native hooks are off. */
    @JvmField var sigquitParseSwitch = false
}
