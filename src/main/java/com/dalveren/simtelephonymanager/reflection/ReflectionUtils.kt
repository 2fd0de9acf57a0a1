package com.dalveren.simtelephonymanager.reflection

object ReflectionUtils {

    fun Any.invokeMethod(methodName: String, vararg methodParams: Any): Any? {
        // Only methods declared on the receiver's own runtime class are found.
        return invokeMethodOnClass(javaClass, this, methodName, *methodParams)
    }

    fun String.invokeStaticMethod(
        o: Any?,
        methodName: String,
        vararg methodParams: Any
    ): Any? {
        return findClass()?.let {
            invokeMethodOnClass(it, o, methodName, *methodParams)
        }
    }

    fun invokeMethodOnClass(c: Class<*>, o: Any?, methodName: String, vararg methodParams: Any?): Any? {
        return try {
            // Null arguments add no parameter type to the lookup.
            val paramTypes = methodParams.mapNotNull { it?.getParameterType() }.toTypedArray()
            // Example: getImei with one Int on TelephonyManager gives
            // "android.telephony.TelephonyManagergetImei[int]".
            val key : String = "${c.canonicalName ?: ""}${methodName}${paramTypes.contentToString()}"
            val methodEntry = ReflectionCache.pool.getOrPut(key) {
                c.getDeclaredMethod(methodName, *paramTypes)
                    .let { ReflectionCacheEntry.MethodEntry(it) }
            } as ReflectionCacheEntry.MethodEntry
            val method = methodEntry.method
            // The previous accessible flag is put back only after invoke returns normally.
            val flagWasAccessible = method.isAccessible
            method.isAccessible = true
            val result = method.invoke(o, *methodParams)
            method.isAccessible = flagWasAccessible
            result
        } catch (e: Exception) {
            null
        }
    }

    fun String.findClass(): Class<*>? {
        try {
            // Keyed by the bare class name; a failed Class.forName returns null.
            val clazzEntry = ReflectionCache.pool.getOrPut(this) {
                Class.forName(this).let { ReflectionCacheEntry.ClassEntry(it) }
            } as ReflectionCacheEntry.ClassEntry
            return clazzEntry.clazz
        } catch (e: Exception) {
        }
        return null
    }

    // Boxed numbers and booleans map to their primitive types for method lookup
    fun Any.getParameterType(): Class<*> {
        return when (this) {
            is String -> String::class.java
            is Int -> Int::class.javaPrimitiveType!!
            is Long -> Long::class.javaPrimitiveType!!
            is Boolean -> Boolean::class.javaPrimitiveType!!
            is Double -> Double::class.javaPrimitiveType!!
            is Float -> Float::class.javaPrimitiveType!!
            else -> javaClass
        }
    }

}
