/*
 * Holds an id, a name and a config map, and derives changed copies through a nested builder that
 * toBuilder fills with the current values.
 */
package com.dalveren.core.context

class BaseContext(
    val id: String,
    val name: String,
    val configMap: HashMap<String, Any>
) {
    fun toBuilder(): ContextBuilder {
        return ContextBuilder(id, name, configMap)
    }

    class ContextBuilder(
        val id: String,
        val name: String,
        configMap: HashMap<String, Any>
    ) {
        private val configMap: HashMap<String, Any> = HashMap()

        init {
            // Copies the entries, so addConfig never writes into the source context's map; adding
            // a key again replaces its earlier value.
            this.configMap.putAll(configMap)
        }

        fun <T : Any> addConfig(configWrapper: ConfigWrapper<T>): ContextBuilder {
            configMap[configWrapper.key] = configWrapper.config
            return this
        }

        fun build(): BaseContext {
            return BaseContext(
                id, name, configMap
            )
        }
    }
}
