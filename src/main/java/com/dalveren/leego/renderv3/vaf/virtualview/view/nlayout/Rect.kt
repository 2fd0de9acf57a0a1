/*
 * Converts a template Rect to an Android Rect, truncating each side and turning null sides into 0.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

fun com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect.toSysRect(): android.graphics.Rect =
    android.graphics.Rect(
        left?.toInt() ?: 0,
        top?.toInt() ?: 0,
        right?.toInt() ?: 0,
        bottom?.toInt() ?: 0
    )
