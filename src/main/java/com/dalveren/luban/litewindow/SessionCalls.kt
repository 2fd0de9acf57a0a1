package com.dalveren.luban.litewindow

import android.view.IWindowSession
import java.lang.reflect.Method

/**
 * IWindowSession's methods take other parameters on each platform version, and the build compiles
 * against one version only. Each LiteViewRootImplFor* passes the arguments of its own version;
 * this finds the session method of that name whose parameters accept them and calls it.
 * Returns the method's Int result, or 0 for a method that returns nothing.
 */
internal fun IWindowSession.callHidden(name: String, vararg args: Any?): Int {
    val method = findSessionMethod(javaClass, name, args)
        ?: throw NoSuchMethodException("IWindowSession.$name with ${args.size} parameters")
    return method.invoke(this, *args) as? Int ?: 0
}

private fun findSessionMethod(type: Class<*>, name: String, args: Array<out Any?>): Method? =
    type.methods.firstOrNull { method ->
        method.name == name &&
            method.parameterTypes.size == args.size &&
            method.parameterTypes.indices.all { accepts(method.parameterTypes[it], args[it]) }
    }

private fun accepts(parameter: Class<*>, arg: Any?): Boolean = when {
    arg == null -> !parameter.isPrimitive
    parameter.isPrimitive -> boxedTypes[parameter] == arg.javaClass
    else -> parameter.isInstance(arg)
}

private val boxedTypes: Map<Class<*>, Class<*>> = mapOf(
    Int::class.javaPrimitiveType!! to Int::class.javaObjectType,
    Long::class.javaPrimitiveType!! to Long::class.javaObjectType,
    Boolean::class.javaPrimitiveType!! to Boolean::class.javaObjectType,
    Float::class.javaPrimitiveType!! to Float::class.javaObjectType,
    Double::class.javaPrimitiveType!! to Double::class.javaObjectType,
    Short::class.javaPrimitiveType!! to Short::class.javaObjectType,
    Byte::class.javaPrimitiveType!! to Byte::class.javaObjectType,
    Char::class.javaPrimitiveType!! to Char::class.javaObjectType,
)
