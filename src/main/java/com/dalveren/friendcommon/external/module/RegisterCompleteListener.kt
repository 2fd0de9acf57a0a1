package com.dalveren.friendcommon.external.module

/**
 * Told once every module of SdkModuleRegistry is set.
 */
interface RegisterCompleteListener {
    fun doRegisterComplete()
}
