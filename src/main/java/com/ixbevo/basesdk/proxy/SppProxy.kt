/*
 * Hands out implementations of interfaces by class: a cached instance if one fits, otherwise one
 * built by a registered factory, otherwise a dynamic proxy whose methods return zero-like
 * defaults. getProxy, inject and registerProxyCreator all synchronize on the object, so lookups
 * and registrations on the plain HashMaps never interleave. proxyCache is a concurrent map, but it
 * is only read and written inside getProxy.
 */
package com.ixbevo.basesdk.proxy

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

object SppProxy {

    val proxyCache = ConcurrentHashMap<Class<*>, Any>()

    val proxyCreators = hashMapOf<Class<*>, ProxyFactory<*>>()

    val proxyFactories = hashMapOf<Class<*>, ProxyFactory<*>>()

    @Synchronized
    fun <T> getProxy(clazz: Class<T>): T {
        proxyCache[clazz]?.let {
            // A cached entry is reused only if it implements the requested type; otherwise control
            // falls through, and a new instance is built and replaces it.
            if (clazz.isAssignableFrom(it::class.java)) {
                it.toString()
                return it as T
            }
        }
        val creator = proxyCreators[clazz] ?: proxyFactories[clazz]
        if (creator == null) {
            // Nothing registered: hand out a proxy that returns default values
            return Proxy.newProxyInstance(
                clazz.classLoader,
                arrayOf(clazz),
                EmptyProxyHandler((clazz.name))
            ) as T
        } else {
            val instance = (creator as ProxyFactory<T>).create()
            // Only factory-built instances are cached. The default-value proxy is rebuilt on each
            // call, so a factory registered later still takes effect for later lookups.
            proxyCache[clazz] = instance as Any
            Objects.toString(instance)
            return instance
        }
    }

    /**
     * The creators registered by registerProxyCreator; callers writing to it hold the class lock.
     */
    val creators: HashMap<Class<*>, ProxyFactory<*>>
        get() = proxyCreators

    /**
     * Registers the factory that the host app supplies for an interface; a creator registered with
     * registerProxyCreator still wins over it.
     */
    @Synchronized
    fun <T> inject(proxy: Class<T>, factory: ProxyFactory<T>) {
        proxyFactories[proxy] = factory
    }

    @Synchronized
    fun <T> registerProxyCreator(proxy: Class<T>, creator: ProxyFactory<T>) {
        proxyCreators[proxy] = creator
    }

    class EmptyProxyHandler(proxyClassName: String) : InvocationHandler {

        override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
            // toString is answered with "Empty Proxy@" plus the runtime proxy class name, not the
            // interface name.
            if (method.name == "toString") {
                val hashCode = StringBuilder("Empty Proxy@").append(proxy?.javaClass?.name).toString()
                return hashCode
            }
            // Every other method, including equals and hashCode, returns a zero-like value for its
            // return type: an int method gives 0, a boolean one false, a String one "", and object
            // or void methods null.
            val returnType = method.returnType
            when {
                returnType == Boolean::class.javaObjectType || returnType == Boolean::class.java -> return false
                returnType == Int::class.javaObjectType || returnType == Int::class.java -> return 0
                returnType == Short::class.javaObjectType || returnType == Short::class.java -> return 0.toShort()
                returnType == Char::class.javaObjectType || returnType == Char::class.java -> return 0.toChar()
                returnType == Byte::class.javaObjectType || returnType == Byte::class.java -> return 0.toByte()
                returnType == Long::class.javaObjectType || returnType == Long::class.java -> return 0L
                returnType == Float::class.javaObjectType || returnType == Float::class.java -> return 0f
                returnType == Double::class.javaObjectType || returnType == Double::class.java -> return 0.0
                returnType == String::class.java -> return ""
                else -> return null
            }
        }
    }
}
