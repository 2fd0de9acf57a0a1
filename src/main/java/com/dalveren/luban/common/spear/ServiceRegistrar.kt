/*
 * Adds factories for a service interface to SpearStore.factories, a shared map keyed by the
 * interface's name. Each registration passes the caller's callable, together with a
 * ServiceInstanceCallable for a class loaded by name, into SpearStore.register. Nothing is added
 * once the interface's list is non-empty. The map is locked while a list is created or extended.
 */
package com.dalveren.luban.common.spear

import com.dalveren.luban.base.logger.LLog
import java.util.concurrent.Callable

object ServiceRegistrar {

    private const val TAG = "SpearReflectHelper"

    fun registerService(
        serviceInterface: Class<*>,
        clzName: String,
        callable: Callable<*>?
    ) {
        // providers for this interface are already registered
        if ((SpearStore.factories[serviceInterface.name]?.size ?: 0) > 0) {
            return
        }
        // A class name that can't be loaded leaves instanceCallable null, and that null entry
        // still goes into the array handed to SpearStore.register.
        val instanceCallable = tryGetClass(clzName)?.let {
            ServiceInstanceCallable(serviceInterface, it)
        }
        val callableList = arrayOf<Callable<*>?>(instanceCallable)

        synchronized(SpearStore.factories) {
            val existedList = SpearStore.factories[serviceInterface.name]
            if (existedList == null) {
                val newList = ArrayList<Any>()
                SpearStore.register(newList, callable, *callableList)
                SpearStore.factories[serviceInterface.name] = newList
            } else {
                if (existedList.contains(callable)) {
                    // the same callable is already registered
                } else if (existedList.contains(instanceCallable)) {
                    // the same instance callable is already registered
                } else {
                    SpearStore.register(existedList, callable, *callableList)
                }
            }
        }

    }

    fun register(serviceInterface: Class<*>, clzName: String, callable: Callable<*>?) {
        registerService(serviceInterface, clzName, callable)
    }

    private fun tryGetClass(clzName: String): Class<*>? {
        return try {
            // Passing initialize = false loads the class without running its static initializers.
            Class.forName(clzName, false, this::class.java.classLoader)
        } catch (throwable: Throwable) {
            LLog.w(TAG, "[tryGetClass] fail to find class:$clzName")
            null
        }
    }

}
