/*
 * Builds an instance of a class through its no-argument constructor when called, provided the
 * class is assignable to the service interface; a mismatch or any throwable during construction is
 * logged and returns null.
 */
package com.dalveren.luban.common.spear

import com.dalveren.luban.base.logger.LLog
import java.util.concurrent.Callable

class ServiceInstanceCallable(private val serviceInterface: Class<*>, private val clazz: Class<*>) : Callable<Any?> {
    override fun call(): Any? {
        if (serviceInterface.isAssignableFrom(clazz)) {
            try {
                return clazz.newInstance()
            } catch (throwable: Throwable) {
                LLog.v("SpearReflectHelper", "[createWithCheck] didn't match service:${clazz.simpleName}")
                return null
            }
        } else {
            LLog.v("SpearReflectHelper", "[createWithCheck] didn't match service:${clazz.simpleName}")
            return null
        }
    }
}
