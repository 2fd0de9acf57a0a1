package com.dalveren.luban.api.nativeleak

/**
 * Stands in while the NativeLeak module is not installed.
 */
class NativeLeakModuleNoop : NativeLeakModuleApi
