/*
 * Holds the texts, toast offset and affected refs of a translate component, read from template
 * properties keyed by numeric ids. create(data) builds a model from a PropertyCollection, falling
 * back to empty strings, the default offset and null refs. create(it, extendCssData) builds a new
 * model in which the values present in extendCssData override an existing model. update applies
 * the same overrides in place. All three read the same five ids.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.translate

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

data class DRETranslateModel(
    var originalText: String = "",
    var translateText: String = "",
    var toastText: String = "",
    var toastBottomOffset: Int = TRANSLATE_TOAST_BOTTOM_OFFSET,
    var affectedRefs: List<String>? = null
) {
    companion object {
        const val TRANSLATE_STATE_ORIGINAL = "original"
        const val TRANSLATE_STATE_TRANSLATE = "translate"
        /**
         * Used for toastBottomOffset when no value is given.
         */
        const val TRANSLATE_TOAST_BOTTOM_OFFSET: Int = 12

        // property ids: originalText, translateText, toastText, toastBottomOffset, affectedRefs
        fun create(data: PropertyCollection): DRETranslateModel {
            val originalText = data.getString(1817204649) ?: ""
            val translateText = data.getString(-1057483188) ?: ""
            val toastText = data.getString(-480997101) ?: ""
            val toastBottomOffset = data.getInteger(504706383)?.toInt() ?: TRANSLATE_TOAST_BOTTOM_OFFSET
            val refsStr = data.getString(422507001)
            // The refs are split on commas without trimming, so "a, b" yields "a" and " b"; a
            // missing value leaves affectedRefs null.
            val affectedRefs = refsStr?.split(",")
            return DRETranslateModel(originalText, translateText, toastText, toastBottomOffset, affectedRefs)
        }

        /**
         * Leaves it unchanged; each field falls back to its value in it when absent from
         * extendCssData, so a missing refs string keeps the old list instead of becoming null.
         */
        fun create(it: DRETranslateModel, extendCssData: PropertyMap): DRETranslateModel {
            val originalText = extendCssData.getString(1817204649) ?: it.originalText
            val translateText = extendCssData.getString(-1057483188) ?: it.translateText
            val toastText = extendCssData.getString(-480997101) ?: it.toastText
            val toastBottomOffset = extendCssData.getInteger(504706383)?.toInt() ?: it.toastBottomOffset
            val refsStr = extendCssData.getString(422507001)
            val affectedRefs = refsStr?.split(",") ?: it.affectedRefs
            return DRETranslateModel(originalText, translateText, toastText, toastBottomOffset, affectedRefs)
        }
    }

    /**
     * Mutates this instance; only keys present in extendCssData change fields, so a missing refs
     * string never clears affectedRefs.
     */
    fun update(extendCssData: PropertyMap) {
        extendCssData.getString(1817204649)?.let { originalText = it }
        extendCssData.getString(-1057483188)?.let { translateText = it }
        extendCssData.getString(-480997101)?.let { toastText = it }
        extendCssData.getInteger(504706383)?.let { toastBottomOffset = it.toInt() }
        extendCssData.getString(422507001)?.let {
            affectedRefs = it.split(",")
        }
    }
}
