package com.dalveren.luban.base.reflect

/**
 * Reads a hidden static value of a class by reflection: [get] gives the static field [name] of
 * [clazz] (a binder transaction code such as IServiceManager.Stub.TRANSACTION_checkService), or
 * throws when the class has no such field.
 */
class ReflectMethod<T>(private val clazz: Class<*>, private val name: String) {

    @Suppress("UNCHECKED_CAST")
    fun get(): T = ReflectUtils.getField(clazz, null, name) as T
}
