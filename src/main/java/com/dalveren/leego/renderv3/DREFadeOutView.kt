/*
 * Image view whose layout drops a positive top offset but keeps its height: top 40, bottom 140
 * becomes 0 to 100.
 */
package com.dalveren.leego.renderv3

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

class DREFadeOutView(context: Context) : AppCompatImageView(context) {
    override fun layout(l: Int, t: Int, r: Int, b: Int) {

        if (t > 0) {
            super.layout(l, 0, r, b - t)
        }
        else {
            super.layout(l, t, r, b)
        }
    }
}
