/*
 * Manifest model that @Keep protects from shrinking; header joins bizId and version, so "cart" and
 * "1.2" give "cart/1.2".
 */
package com.dalveren.app.offline.model

import androidx.annotation.Keep

@Keep
data class Manifest(
    val _v: Int,
    val bizId: String,
    val checksum: Map<String, String>,
    val requirements: Requirements?,
    val version: String
) {
    val header: String
        get() = "$bizId/$version"
}
