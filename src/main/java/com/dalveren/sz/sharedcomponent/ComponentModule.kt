package com.dalveren.sz.sharedcomponent

/**
 * The shared-component modules, named in the log lines they write.
 */
enum class ComponentModule {
    Friends
}
