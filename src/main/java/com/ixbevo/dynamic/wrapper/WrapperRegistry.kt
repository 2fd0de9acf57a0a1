package com.ixbevo.dynamic.wrapper

internal object WrapperRegistry {

    /**
     * contains all the wrapper instances, keyed by access key.
     */
    val wrappers: HashMap<String, AccessKeyWrapper> =
        HashMap<String, AccessKeyWrapper>(1)

    /**
     * the default wrapper instance that implements the DynamicHost interface.
     */
    @JvmField
    var defaultWrapper: DynamicHost? = null

    /**
     * Throws NullPointerException when accessKey was never registered.
     */
    fun getWrapper(accessKey: String) = (
            wrappers[accessKey]
                ?: throw NullPointerException("No WrapperImpl found，please check already register accessKey $accessKey")
            )

    /**
     * Throws NullPointerException while defaultWrapper is null.
     */
    fun getDefaultWrapper(): DynamicHost {
        return defaultWrapper
            ?: throw NullPointerException("No default WrapperImpl found，please check already register accessKey default")
    }
}
