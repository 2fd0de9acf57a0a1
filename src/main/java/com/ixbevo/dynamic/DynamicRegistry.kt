package com.ixbevo.dynamic

import com.dalveren.app.dynamic.wrapper.BaseDynamicWrapper
import com.ixbevo.dynamic.wrapper.AccessKeyWrapper
import com.ixbevo.dynamic.wrapper.WrapperRegistry

object DynamicRegistry {
    private val registeredKeys: MutableSet<String> = HashSet(1)
    val lookup: MutableMap<String, Any> = HashMap(1)
    val cache: MutableMap<String, Any> = HashMap(1)
    private val extras: MutableMap<String, Any> = HashMap()
    private val dotRegex: Regex by lazy { Regex("\\.") }

    /**
     * Each access key may be registered only once. A second registration throws
     * IllegalStateException before the existing wrapper is replaced.
     */
    fun register(accessKey: String, impl: BaseDynamicWrapper) {
        check(registeredKeys.add(accessKey)) { "$accessKey already register，don't need twice！" }
        WrapperRegistry.wrappers[accessKey] = AccessKeyWrapper(accessKey, impl)
    }
}
