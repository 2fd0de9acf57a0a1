/*
 * Describes one flagged app; every field is nullable and defaults to null, so records with only
 * some fields still build.
 */
package com.dalveren.dalnezo.auth.shpssdk

data class AntiAppInfo(
    val name: String? = null,
    val pkgname: String? = null,
    val source: String? = null,
    val state: String? = null,
    val type: String? = null
)
