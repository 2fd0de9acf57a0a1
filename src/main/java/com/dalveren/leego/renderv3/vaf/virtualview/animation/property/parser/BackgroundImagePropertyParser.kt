/*
 * Turns a "background-image" string into a gradient through GXBinaryStyleConvert and sets that
 * gradient's drawable as the view's background.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.animation.property.parser

import android.text.TextUtils
import android.view.View

import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBinaryStyleConvert

object BackgroundImagePropertyParser {

    const val PROPERTY_NAME = "background-image"

    fun applyPropertyValue(nativeView: View, propertyValue: String?) {
        if (TextUtils.isEmpty(propertyValue)) return
        val gradient = GXBinaryStyleConvert.backgroundImage(propertyValue)
        // When conversion yields null, the existing background is kept.
        gradient?.let {
            nativeView.background = it.createDrawable()
        }
    }
}
