package com.dalveren.friendcommon.external.module

/**
 * Where the app registers the modules the friend SDK calls back into.
 */
object FriendModules {

    @JvmStatic
    val registry = SdkModuleRegistry()

    val sdkRegistry: SdkModuleRegistry
        get() = registry

    val crypto: ContactStringCodec
        get() = registry.securityModule

    fun statusModule(): FriendStatusModule = registry.friendStatusModule

    fun getModule(): FriendContactManager = registry.contactModule
}
