/*
 * Carries the audio id that a wave view matches against recording events, built from template
 * property data.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.audiowave

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

/**
 * @des: 用到的css属性
 */
data class DREAudioWaveModel(
    var audioId: String? = "",
) {
    companion object {
        // 2040006931 is the key of the audioId property
        fun create(it: DREAudioWaveModel, extendCssData: PropertyMap): DREAudioWaveModel {
            // The map value wins, then the existing model's audioId, then an empty string, so the
            // result is never null.
            return DREAudioWaveModel(
                audioId = extendCssData.getString(2040006931) ?: it.audioId ?: ""
            )
        }

        fun create(data: PropertyCollection): DREAudioWaveModel {
            // This overload has no earlier model to fall back on, so a missing key gives an empty
            // string.
            return DREAudioWaveModel(
                audioId = data.getString(2040006931) ?: ""
            )
        }
    }
}
