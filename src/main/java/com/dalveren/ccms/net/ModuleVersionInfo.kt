/*
 * Holds a module's numeric id and version string, compared by value.
 */
package com.dalveren.ccms.net

data class ModuleVersionInfo(
    val id: Long,
    val version: String
)
