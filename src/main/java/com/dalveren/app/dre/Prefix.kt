/*
 * Holds four optional strings together as one immutable value.
 */
package com.dalveren.app.dre

data class Prefix(
    val collection: String?,
    val transifyKey: String?,
    val expression: String?,
    val color: String?,
)
