/*
 * Keeps the four SDK modules as lateinit properties and reports to one static listener once all
 * four are assigned.
 */
package com.dalveren.friendcommon.external.module

/**
 * Sdk模块注册。Sdk 内部调用时，需要保证模块都已经注册了
 */
class SdkModuleRegistry {
    companion object {
        @JvmField
        var listener: RegisterCompleteListener? = null
    }

    lateinit var contactModule: FriendContactManager
    lateinit var securityModule: ContactStringCodec
    lateinit var sdkContactDbModule: DatabaseProvider
    lateinit var friendStatusModule: FriendStatusModule

    /**
     * Does nothing while any module is unset or no listener exists, so it must run after the last
     * assignment for the listener to fire.
     */
    fun notifyRegisterComplete() {
        if (areAllModulesSet()) {
            listener?.doRegisterComplete()
        }
    }

    fun areAllModulesSet(): Boolean =
        this::contactModule.isInitialized &&
            this::securityModule.isInitialized &&
            this::sdkContactDbModule.isInitialized &&
            this::friendStatusModule.isInitialized
}
