/*
 * Shows a looping loading animation as the view's background. Its image and background setters
 * throw, so the animation set at construction stays the only content.
 */
package com.dalveren.design.loading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.beeasy.toppay.R

class SPLoaderDots(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {
    init {
        // Goes through super because this class's own setBackgroundResource throws. The safe cast
        // starts the animation only if the resource inflates to an AnimationDrawable.
        super.setBackgroundResource(R.drawable.sp_ic_loading_anim)
        (background as? AnimationDrawable)?.start()
    }

    override fun setImageResource(resId: Int) {
        throw IllegalStateException("Image source cannot be overridden for SPLoadingDots.")
    }

    override fun setImageDrawable(drawable: Drawable?) {
        throw IllegalStateException("Image source cannot be overridden for SPLoadingDots.")
    }

    override fun setBackgroundResource(resId: Int) {
        throw IllegalStateException("Background cannot be overridden for SPLoadingDots.")
    }

    override fun setImageBitmap(bitmap: Bitmap?) {
        throw IllegalStateException("Image source cannot be overridden for SPLoadingDots.")
    }
}
