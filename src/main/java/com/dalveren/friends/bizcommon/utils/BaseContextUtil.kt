/*
 * Builds BaseContext instances and holds one shared context for the module. createBaseContext
 * tries three routes in turn: the reflective constructor, BaseContextCreator, and finally a copy
 * of the shared context with the given configs added. The last route reads baseContext, so
 * setBaseContext must have run before any call that reaches it. ConfigBuilder assembles the config
 * map that createBaseContext takes.
 */
package com.dalveren.friends.bizcommon.utils

import com.dalveren.core.context.BaseContext
import com.dalveren.core.context.ConfigWrapper
import com.dalveren.friends.bizcommon.logger.Logger

/**
 * Creates base contexts and holds the shared one.
 */
object BaseContextUtil {
    /**
     * Must be assigned through setBaseContext before it is read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseContext: BaseContext

    fun createBaseContext(
        id: String,
        name: String,
        configMap: HashMap<String, Any?> = HashMap()
    ): BaseContext {
        return try { // 利用反射创建
            // Looks up a constructor whose parameters are exactly (String, String, HashMap); any
            // Throwable, including a missing constructor, moves on to the next route.
            BaseContext::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                HashMap::class.java
            ).newInstance(id, name, configMap)
        } catch (reflectEx: Throwable) {
            Logger.e(reflectEx, "createBaseContext, reflect failed")
            try { // 调用框架内部提供的创建方法
                BaseContextCreator.createBaseContext(id, name, configMap)
            } catch (bpEx: Throwable) {
                Logger.e(bpEx, "createBaseContext, internal bypass failed")
                // Uses the shared context's settings plus every non-null configMap entry.
                val builder = baseContext.toBuilder()
                for ((key, value) in configMap) {
                    // The built context holds no null configs; a null entry is left out.
                    builder.addConfig(ConfigWrapper<Any>(key, value ?: continue))
                }
                // Returns from createBaseContext directly, so the result of this route skips the
                // outer try expression.
                return builder.build()
            }
        }
    }

    @JvmStatic
    fun setBaseContext(newBaseContext: BaseContext, isForce: Boolean = false) {
        // Locks on the object so that the isInitialized check and the assignment happen together.
        synchronized(this) {
            if (isForce) {
                this.baseContext = newBaseContext
                return
            }
            // Without isForce, the first context set wins and later calls do nothing.
            if (!this::baseContext.isInitialized) { // 防止用户多次注入
                this.baseContext = newBaseContext
            }
        }
    }

    /**
     * config builder for sdk initialization.
     */
    class ConfigBuilder {
        private val configMap: HashMap<String, Any?> = HashMap()
        fun <T> withConfig(key: String, value: T): ConfigBuilder {
            configMap[key] = value
            return this
        }

        fun build(): HashMap<String, Any?> {
            // Hands back the builder's own map, so any withConfig call made after build also
            // changes the returned map.
            return configMap
        }

    }
}
