package com.dalveren.leego.renderv3.vaf.virtualview.core

import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase

/**
 * Data handed to a node that only switches the language it shows ("original" or "translate"):
 * the node keeps its bound data and updates its translated properties.
 */
class TranslationDataWrapper private constructor(val translation: String) {

    override fun toString(): String = "TranslationDataWrapper(translation=$translation)"

    companion object {
        @JvmStatic
        fun create(translation: String): TranslationDataWrapper = TranslationDataWrapper(translation)

        @JvmStatic
        fun create(state: DRETextBase.TranslateState): TranslationDataWrapper = TranslationDataWrapper(state.value)

        @JvmStatic
        fun isTranslationDataWrapper(data: Any?): Boolean = data is TranslationDataWrapper
    }
}
