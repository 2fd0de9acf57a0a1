/*
 * An overlay layout whose croppingView, topBar and bottomBar must be assigned before use;
 * boundRect reports croppingView's area in screen coordinates.
 */
package com.dalveren.app.ui.image.bound

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

open class CropOverlayView(context: Context, attrs: AttributeSet?) :
  ConstraintLayout(context, attrs, 0) {

  open lateinit var croppingView: View
  open lateinit var topBar: View
  open lateinit var bottomBar: View

  open val boundRect: Rect
    get() {
      val screenLoc = intArrayOf(0, 0)
      // Example: a 300 by 200 view at screen position (40, 100) gives Rect(40, 100, 340, 300).
      // Reading this before croppingView is set throws.
      croppingView.getLocationOnScreen(screenLoc)
      return Rect(
          screenLoc[0], screenLoc[1], screenLoc[0] + croppingView.width,
          screenLoc[1] + croppingView.height
      )
    }
}
