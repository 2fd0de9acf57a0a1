package com.dalveren.luban.api.nativeleak

/**
 * The NativeLeak module's API; the module is looked up and installed through SpearCollector and
 * serves no calls of its own to callers.
 */
interface NativeLeakModuleApi
