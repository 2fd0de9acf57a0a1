/*
 * Keeps a process-wide map from a service class to a factory and hands out instances on request,
 * creating each one lazily on its first lookup. registerProvider stores the factory with a cache
 * mode. getService checks the strong cache, then the weak cache, and only then calls the factory
 * and stores the result according to that mode. Every method that touches the maps is
 * @Synchronized on this one object, so registration, lookup and creation never interleave. Lookups
 * for a class that was never registered return null.
 */
package com.dalveren.core.servicerouter

import com.dalveren.core.context.BaseContext
import com.dalveren.core.servicerouter.data.RegisterResult
import com.dalveren.core.servicerouter.data.RouterServiceMode
import com.dalveren.core.servicerouter.data.ServiceConfig
import com.dalveren.core.servicerouter.data.ServiceProvider
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object ServiceRouter {
    /**
     * Java reads the router both as the field ServiceRouter.instance and through getInstance().
     */
    @JvmField
    val instance: ServiceRouter = this

    @JvmStatic
    fun getInstance(): ServiceRouter = this

    /**
     * Strong references for SINGLETON services. No code removes entries, so the first instance
     * created lives for the whole process.
     */
    private val singletonCache = ConcurrentHashMap<Class<*>, Any>()
    /**
     * Holds WEAK services. The GC may clear a referent, after which getService sees null and calls
     * the provider again.
     */
    private val weakCache = ConcurrentHashMap<Class<*>, WeakReference<Any>>()
    /**
     * At most one provider per class, because registerProvider refuses to replace an existing
     * entry.
     */
    private val factories = ConcurrentHashMap<Class<*>, ServiceProvider>()

    @Synchronized
    private fun cacheInstance(
        clazz: Class<*>,
        cache: RouterServiceMode,
        instance: Any,
    ) {
        when (cache) {
            RouterServiceMode.SINGLETON -> singletonCache[clazz] = instance
            RouterServiceMode.WEAK -> weakCache[clazz] = WeakReference(instance)
            // NO keeps nothing: every lookup goes back to the provider.
            RouterServiceMode.NO -> {}
        }
    }

    /**
     * The provider runs while the router lock is held. Concurrent first lookups of a SINGLETON
     * class therefore create only one instance, and a provider that looks up another service on
     * the same thread re-enters the lock.
     */
    @Synchronized
    fun <T : Any> getService(service: Class<T>): T? {
        try {
            // The singleton cache is checked before the weak cache. A cleared weak reference
            // yields null here and falls through to the provider.
            val instance =
                singletonCache[service]
                    ?: weakCache[service]?.get()

            if (instance != null) {
                @Suppress("UNCHECKED_CAST")
                return instance as T
            }

            // Not cached yet: create it through the registered provider and cache it per its mode
            factories[service]?.let { serviceProvider ->
                val newInstance = serviceProvider.createFunc.invoke()
                val cacheMode = serviceProvider.cache
                // A provider that returns null makes this cast throw, so the catch below turns it
                // into a null result and nothing is cached.
                cacheInstance(service, cacheMode, newInstance as Any)
                @Suppress("UNCHECKED_CAST")
                return newInstance as T
            }
        } catch (e: Exception) {
        }
        // Reached for an unregistered class, or when the provider or the cast throws any
        // Exception.
        return null
    }

    @Synchronized
    fun <T : Any> getServiceWithContext(
        context: BaseContext,
        service: Class<T>,
    ): T? {
        return getService(service)
    }

    @Synchronized
    fun <T : Any> registerProvider(
        serviceConfig: ServiceConfig,
        serviceProvider: () -> T,
    ): RegisterResult {
        return try {
            // Registering the same clazz twice keeps the first provider and its cache mode, even
            // if the second config asks for WEAK.
            if (factories.containsKey(serviceConfig.clazz)) {
                return RegisterResult.ALREADY_REGISTERED
            }
            factories[serviceConfig.clazz] = ServiceProvider(serviceConfig.cache, serviceProvider)
            RegisterResult.SUCCESS
        } catch (e: Exception) {
            RegisterResult(
                error = RegisterResult.ERROR_UNKNOWN,
                errorMessage = e.message,
                e,
            )
        }
    }

    @Synchronized
    fun <T : Any> registerProviderWithContext(
        context: BaseContext,
        serviceConfig: ServiceConfig,
        serviceProvider: () -> T,
    ) {
        registerProvider(serviceConfig, serviceProvider)
    }

    @Synchronized
    fun <T : Any> registerClassWithContext(
        context: BaseContext,
        service: Class<T>,
        serviceProvider: () -> T,
    ) {
        registerProvider(
            serviceConfig =
                ServiceConfig(
                    clazz = service,
                ),
            serviceProvider = serviceProvider,
        )
    }

    /** [serviceProvider] may be typed loosely (the app's service factories are `() -> Any`). */
    @Synchronized
    fun <T : Any> registerClass(
        service: Class<T>,
        serviceProvider: () -> Any,
    ) {
        registerProvider(
            serviceConfig =
                ServiceConfig(
                    clazz = service,
                ),
            serviceProvider = serviceProvider,
        )
    }

    /** Registers [service] to answer with [instance], built already, kept for the whole process. */
    @Synchronized
    fun <T : Any> register(
        service: Class<T>,
        instance: T,
    ) {
        // The lambda returns the same object each time and ServiceConfig defaults to SINGLETON, so
        // every lookup shares it. If the class is already registered, the old provider stays,
        // because the result is dropped.
        registerClass(service) { instance }
    }
}
