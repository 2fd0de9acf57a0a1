package com.dalveren.luban.module.memory.business

/**
 * The state of the page a memory usage window was closed on (MemoryInfo.tabState).
 */
enum class TabState {
    BACKGROUND
}
