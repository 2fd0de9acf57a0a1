/*
 * Pairs a module name with a file path; INSTANCE holds the default-valued one.
 */
package com.dalveren.logger.factory.config

data class InstanceConfig(
    val moduleName: String = "",
    val filePath: String = "",
) {
    companion object {
        @JvmField
        val INSTANCE = InstanceConfig()
    }
}
