/*
 * Holds an md5 string, start and end versions and a URL.
 */
package com.dalveren.app.data.store.setting

data class ThresholdConfig(
    val md5: String,
    val startVersion: Long,
    val endVersion: Long,
    val jsUrl: String
)
