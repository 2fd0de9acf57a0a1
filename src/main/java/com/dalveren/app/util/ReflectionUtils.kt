/*
 * Finds a declared field or method by name on a class or any of its superclasses and makes it
 * accessible, so private and inherited members can be used. Both functions walk up one superclass
 * at a time until the Java class of Any has been checked, then throw with the starting class's
 * name.
 */
package com.dalveren.app.util

import java.lang.reflect.Field
import java.lang.reflect.Method

object ReflectionUtils {
    @Throws(NoSuchFieldException::class)
    fun findField(cls: Class<*>, name: String): Field {
        var current = cls
        while (true) {
            try {
                // Any Throwable, not only NoSuchFieldException, moves the search up one level.
                val findField = current.getDeclaredField(name)
                findField.isAccessible = true
                return findField
            } catch (th: Throwable) {
                if (current == Any::class.java) {
                    throw NoSuchFieldException("Cannot find field $name in class ${cls.name} and its super classes.")
                } else {
                    current = current.superclass
                }
            }
        }
    }

    @Throws(NoSuchMethodException::class)
    fun findMethod(clazz: Class<*>, methodName: String, vararg params: Class<*>): Method {
        var current = clazz
        while (true) {
            try {
                // params must match the declared parameter types exactly; the declaration nearest
                // the starting class wins.
                val findMethod = current.getDeclaredMethod(methodName, *params)
                findMethod.isAccessible = true
                return findMethod
            } catch (th: Throwable) {
                if (current == Any::class.java) {
                    throw NoSuchMethodException("Cannot find method $methodName in class ${clazz.name} and its super classes.")
                } else {
                    current = current.superclass
                }
            }
        }
    }
}
