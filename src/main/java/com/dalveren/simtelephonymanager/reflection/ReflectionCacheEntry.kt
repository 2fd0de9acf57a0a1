/*
 * Wraps classes, methods and fields so that one reflection cache can hold all three, and readers
 * cast each entry to the subtype they expect.
 */
package com.dalveren.simtelephonymanager.reflection

import java.lang.reflect.Field
import java.lang.reflect.Method

sealed class ReflectionCacheEntry {
    class ClassEntry(val clazz: Class<*>) : ReflectionCacheEntry()
    class MethodEntry(val method: Method) : ReflectionCacheEntry()
    class FieldEntry(val field: Field) : ReflectionCacheEntry()
}
