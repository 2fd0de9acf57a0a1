/*
 * Bundles a page id, translation text, optional affected refs and toast settings.
 */
package com.dalveren.leego.render.common

data class TranslationConfig(
    val pageId: Long,
    val translation: String,
    val affectedRefs: List<String>?,
    val toastText: String,
    val toastBottomOffset: Int,
)
