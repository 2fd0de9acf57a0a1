/*
 * Immutable width and height pair, kept by @Keep from shrinking.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper

import androidx.annotation.Keep

@Keep
data class MeasureSpecData(val width: Int, val height: Int)
