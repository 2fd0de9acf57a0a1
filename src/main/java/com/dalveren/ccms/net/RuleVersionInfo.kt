/*
 * Holds a rule's numeric id and version string, compared by value.
 */
package com.dalveren.ccms.net

data class RuleVersionInfo(
    val id: Long,
    val version: String
)
