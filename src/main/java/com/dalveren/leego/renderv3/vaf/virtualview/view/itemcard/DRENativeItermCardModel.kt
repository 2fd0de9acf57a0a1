/*
 * Holds the template id and version that identify a native item card's template, plus an optional
 * JSON payload for the card. The first create reads both values from a property collection using
 * two integer keys. The second create overlays an extend map on an existing model using the same
 * two keys. isValid lets callers reject a model whose template cannot be identified.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

data class DRENativeItermCardModel(
        var templateId: String?,
        var templateVersion: String?
) {
    companion object {
        fun create(data: PropertyCollection): DRENativeItermCardModel {
            val templateId = data.getString(1769594702)
            val templateVersion = data.getString(1607840389)
            return DRENativeItermCardModel(
                    templateId,
                    templateVersion
            )
        }

        // Values from extendCssData take precedence; missing ones fall back to the given model
        fun create(it: DRENativeItermCardModel, extendCssData: PropertyMap): DRENativeItermCardModel {
            // The elvis falls back only on null, so a key that is present with an empty string
            // still overrides the base model's value.
            val templateId = extendCssData.getString(1769594702) ?: it.templateId
            val templateVersion = extendCssData.getString(1607840389) ?: it.templateVersion
            return DRENativeItermCardModel(
                    templateId,
                    templateVersion
            )
        }

        /**
         * This is an extension on a nullable receiver, so it can be called on null and returns
         * false. TextUtils.isEmpty treats both null and "" as empty, so both fields must be
         * non-empty.
         */
        fun DRENativeItermCardModel?.isValid(): Boolean {
            return this != null && !TextUtils.isEmpty(templateId) && !TextUtils.isEmpty(templateVersion)

        }

    }

    /**
     * Declared in the body, so it is left out of the data class's equals, hashCode, toString and
     * copy. Both create methods leave it null.
     */
    var itemCardData: JSONObject? = null

}
