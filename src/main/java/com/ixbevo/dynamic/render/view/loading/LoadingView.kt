/*
 * Full-screen ConstraintLayout holding one ImageView that fills it and is pinned to all four
 * parent edges; the image is a public mutable field for callers to set. status starts at -1 and
 * nothing here reads it.
 */
package com.ixbevo.dynamic.render.view.loading

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class LoadingView(context: Context) : ConstraintLayout(context) {

     var status: Int = -1

     var imageView: ImageView = ImageView(context)

     init {
          this.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT)
          // MATCH_PARENT plus the four parent constraints make the image cover exactly the area
          // this view gets.
          this.imageView.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT).apply {
               setMargins(0, 0, 0, 0)
               startToStart = ConstraintSet.PARENT_ID
               endToEnd = ConstraintSet.PARENT_ID
               topToTop = ConstraintSet.PARENT_ID
               bottomToBottom = ConstraintSet.PARENT_ID
          }
          this.addView(imageView)
     }
}
