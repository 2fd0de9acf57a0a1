package com.dalveren.luban.base.reflect

import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Reflection helpers for reading and writing hidden framework fields and calling hidden methods.
 * Lookups walk the class and its superclasses and make what they find accessible.
 */
object ReflectUtils {

    /** The field [name] declared by [clazz] or one of its superclasses; throws when there is none. */
    @JvmStatic
    fun findField(clazz: Class<*>, name: String): Field {
        var c: Class<*>? = clazz
        while (c != null) {
            try {
                return c.getDeclaredField(name).also { it.isAccessible = true }
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            }
        }
        throw NoSuchFieldException("$name in ${clazz.name}")
    }

    /** The field [name] of [clazz] as a Field. */
    @JvmStatic
    fun getField(clazz: Class<*>, name: String): Field = findField(clazz, name)

    /** The value of field [name] (declared by [clazz]) in [obj]; [obj] is null for a static field. */
    @JvmStatic
    fun getField(clazz: Class<*>, obj: Any?, name: String): Any? = findField(clazz, name).get(obj)

    @JvmStatic
    fun getFieldValue(clazz: Class<*>, obj: Any?, name: String): Any? = getField(clazz, obj, name)

    @JvmStatic
    fun readField(clazz: Class<*>, obj: Any?, name: String): Any? = getField(clazz, obj, name)

    @JvmStatic
    fun readObjectField(clazz: Class<*>, obj: Any?, name: String): Any? = getField(clazz, obj, name)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> get(clazz: Class<*>, obj: Any?, name: String): T? = getField(clazz, obj, name) as T?

    /** The value of field [name] of [obj]'s class, or [default] when it can't be read or is null. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getFieldOrDefault(obj: Any?, default: T, name: String): T {
        if (obj == null) return default
        return try {
            (findField(obj.javaClass, name).get(obj) as T?) ?: default
        } catch (t: Throwable) {
            default
        }
    }

    /** Sets field [name] (declared by [clazz]) of [obj] to [value]. */
    @JvmStatic
    fun writeField(clazz: Class<*>, name: String, obj: Any?, value: Any?) {
        findField(clazz, name).set(obj, value)
    }

    @JvmStatic
    fun setField(clazz: Class<*>, name: String, obj: Any?, value: Any?) = writeField(clazz, name, obj, value)

    /** The method [name] with [parameterTypes] of [clazz] or a superclass; throws when there is none. */
    @JvmStatic
    fun findMethod(clazz: Class<*>, name: String, vararg parameterTypes: Class<*>?): Method {
        var c: Class<*>? = clazz
        while (c != null) {
            try {
                return c.getDeclaredMethod(name, *parameterTypes).also { it.isAccessible = true }
            } catch (e: NoSuchMethodException) {
                c = c.superclass
            }
        }
        throw NoSuchMethodException("$name in ${clazz.name}")
    }

    /** The method [name] with [parameterTypes] of [obj]'s class. */
    @JvmStatic
    fun findMethod(obj: Any, name: String, vararg parameterTypes: Class<*>?): Method =
        findMethod(obj.javaClass, name, *parameterTypes)

    /** Like findMethod, but null when there is no such method. */
    @JvmStatic
    fun getMethod(clazz: Class<*>, name: String, vararg parameterTypes: Class<*>?): Method? = try {
        findMethod(clazz, name, *parameterTypes)
    } catch (e: NoSuchMethodException) {
        null
    }

    @JvmStatic
    fun getDeclaredMethod(clazz: Class<*>, name: String, vararg parameterTypes: Class<*>?): Method? =
        getMethod(clazz, name, *parameterTypes)
}

/** The method [name] with [parameterTypes] of this class or a superclass, made accessible; throws when there is none. */
fun Class<*>.findMethod(name: String, vararg parameterTypes: Class<*>?): Method =
    ReflectUtils.findMethod(this, name, *parameterTypes)
