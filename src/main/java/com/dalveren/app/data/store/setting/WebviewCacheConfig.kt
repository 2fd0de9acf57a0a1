/*
 * Holds three byte limits; 524288 is half of 1048576, giving the 5.5M and 2.5M defaults.
 */
package com.dalveren.app.data.store.setting

data class WebviewCacheConfig(
    val maxAppWebViewPackageStorageSize: Long = 1048576L * 5 + 524288, //5.5M
    val maxCacheWebViewStorageSize: Long = 1048576L * 5, // 5M
    val maxAppWebViewNoneStorageSize: Long = 1048576L * 2 + 524288 // 2.5M
)
