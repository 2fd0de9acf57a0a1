/*
 * Builds an Android Rect from GXSize sides by truncating each float value; start and end become
 * left and right.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

import android.graphics.Rect

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize

internal fun com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect<GXSize>.toSysRect(): Rect =
    Rect(start.valueFloat.toInt(), top.valueFloat.toInt(), end.valueFloat.toInt(), bottom.valueFloat.toInt())
