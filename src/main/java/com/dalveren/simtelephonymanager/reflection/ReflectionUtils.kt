/*
 * Finds and calls methods, classes and static fields by name through Java reflection, and memoizes
 * each Class, Method and Field in ReflectionCache.cache under a string key. Method calls flow from
 * the helpers into invokeMethodOnClass, which derives parameter types from the arguments, resolves
 * the method and invokes it with access forced on. Failures inside these helpers return null
 * instead of throwing.
 */
package com.dalveren.simtelephonymanager.reflection

object ReflectionUtils {

    /**
     * Only methods declared directly on the receiver's runtime class are found, because
     * invokeMethodOnClass uses getDeclaredMethod.
     */
    fun Any.invokeMethod(methodName: String, vararg methodParams: Any): Any? {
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
            val paramTypes = methodParams.mapNotNull { it?.getParameterType() }.toTypedArray()
            // Example: getImei called with 0 on android.telephony.TelephonyManager gives the key
            // android.telephony.TelephonyManagergetImei[int].
            val key : String = "${c.canonicalName ?: ""}${methodName}${paramTypes.contentToString()}"
            val methodEntry = ReflectionCache.cache.getOrPut(key) {
                c.getDeclaredMethod(methodName, *paramTypes)
                    .let { ReflectionCacheEntry.MethodEntry(it) }
            } as ReflectionCacheEntry.MethodEntry
            val method = methodEntry.method
            // The cached Method is shared, so locking on it keeps one caller's accessible flip,
            // call and restore from interleaving with another caller's.
            synchronized(method) {
                val flagWasAccessible = method.isAccessible
                method.isAccessible = true
                val result = method.invoke(o, *methodParams)
                method.isAccessible = flagWasAccessible
                result
            }
        } catch (e: Exception) {
            // Lookup errors, mismatched cache entries and exceptions thrown by the invoked method
            // all end here as null.
            null
        }
    }

    fun String.findClass(): Class<*>? {
        try {
            // The entry is keyed by the bare class name, and a missing class returns null.
            val clazzEntry = ReflectionCache.cache.getOrPut(this) {
                Class.forName(this).let { ReflectionCacheEntry.ClassEntry(it) }
            } as ReflectionCacheEntry.ClassEntry
            return clazzEntry.clazz
        } catch (e: Exception) {
        }
        return null
    }

    // Plain forms of the helpers above, as the readers and collectors call them.
    @JvmName("invokeMethodOn")
    fun invokeMethod(target: Any, methodName: String, vararg methodParams: Any): Any? =
        target.invokeMethod(methodName, *methodParams)

    /**
     * The JvmName annotations keep these plain forms from clashing with the extension forms, which
     * compile to the same JVM signatures.
     */
    @JvmName("invokeStaticMethodOf")
    fun invokeStaticMethod(className: String, o: Any?, methodName: String, vararg methodParams: Any): Any? =
        className.invokeStaticMethod(o, methodName, *methodParams)

    @JvmName("findClassNamed")
    fun findClass(className: String): Class<*>? = className.findClass()

    /**
     * The value of a static field of the named class, or null when the class or field is missing.
     * The field is cached by class and field name.
     */
    fun getStaticValue(className: String, fieldName: String): Any? {
        return try {
            val c = findClass(className) ?: return null
            // Example: class a.B with field C is cached under a.B#C.
            val fieldEntry = ReflectionCache.cache.getOrPut("$className#$fieldName") {
                c.getDeclaredField(fieldName).let { ReflectionCacheEntry.FieldEntry(it) }
            } as ReflectionCacheEntry.FieldEntry
            val field = fieldEntry.field
            field.isAccessible = true
            field.get(null)
        } catch (e: Exception) {
            null
        }
    }

    // Boxed numbers and booleans map to their primitive types for method lookup
    fun Any.getParameterType(): Class<*> {
        // Example: an argument of 5 maps to int, so only a method taking a primitive int matches
        // it; other objects use their exact runtime class.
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
