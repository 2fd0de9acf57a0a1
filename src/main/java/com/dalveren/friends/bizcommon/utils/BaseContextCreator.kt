package com.dalveren.friends.bizcommon.utils

import com.dalveren.core.context.BaseContext

/**
 * Builds a base context straight through its constructor. A base context holds no null config,
 * so null entries of the map are left out.
 */
object BaseContextCreator {

    @JvmStatic
    fun createBaseContext(id: String, name: String, configMap: HashMap<String, Any?>): BaseContext {
        val configs = HashMap<String, Any>()
        for ((key, value) in configMap) {
            if (value != null) {
                configs[key] = value
            }
        }
        return BaseContext(id, name, configs)
    }
}
