/*
 * Holds one launch report's event type, its source and a map from module name to attribute state,
 * plus a shared helper that creates reports and fills such maps. The helper writes one of the two
 * AttributeState values per module into a map the caller owns, and a later write for the same name
 * replaces the earlier one.
 */
package com.dalveren.luban.module.launch.data

import com.dalveren.luban.common.utils.attribute.AttributeState
import com.dalveren.luban.common.utils.lazy.synchronizedLazy

data class LaunchInfo(val eventType: Int = 1009) {

    companion object {
        private const val TAG = "LAUNCH_LaunchInfo"
        /**
         * Created lazily through synchronizedLazy on first access and shared by every LaunchInfo.
         */
        val builder: AttributeHelper by synchronizedLazy {
            AttributeHelper()
        }
    }

    var reportSource: Int = -1
    var runningTask: Map<String, Int> = emptyMap()

    /**
     * Only eventType is printed; reportSource and runningTask are left out of the text.
     */
    override fun toString(): String {
        return "LaunchInfo(eventType=$eventType)"
    }


    class AttributeHelper {
        /** A new launch report, to be filled with its source and running tasks. */
        fun build(): LaunchInfo = LaunchInfo()

        fun putAttributeValue(map: LinkedHashMap<String, Int>, moduleName: String, isAtt: Boolean) {
            // Any exception from the map write is swallowed, so the caller gets no sign of a
            // failure.
            runCatching {
                if(isAtt){
                    map[moduleName] = AttributeState.ISATTRIBUTE.value
                } else {
                    map[moduleName] = AttributeState.NOTATTRIBUTE.value
                }
            }
        }

        /**
         * Writes only when state equals one of the two AttributeState values; a state matching
         * neither leaves the map unchanged.
         */
        fun putAttributeIfMatched(state: Int, moduleName: String, map: LinkedHashMap<String, Int>) {
            runCatching {
                when (state) {
                    AttributeState.ISATTRIBUTE.value -> {
                        map[moduleName] = AttributeState.ISATTRIBUTE.value
                    }
                    AttributeState.NOTATTRIBUTE.value -> {
                        map[moduleName] = AttributeState.NOTATTRIBUTE.value
                    }
                }
            }
        }

    }
}
