/*
 * Supplies Yoga with a DUTextNode's text baseline, moving it down by 1.8 converted to pixels when
 * the text is exactly ₫.
 */
package com.ixbevo.dynamic.render

import android.widget.TextView
import com.facebook.yoga.YogaBaselineFunction
import com.facebook.yoga.YogaNode

class TextBaselineFunction(val textNode: DUTextNode) : YogaBaselineFunction {

  override fun baseline(node: YogaNode?, width: Float, height: Float): Float {
    // This cast throws unless the node's view is a non-null TextView.
    val textView = textNode.view as TextView
    if (!textView.text.isNullOrEmpty() and (textView.text.toString() == "₫")) {
      return textView.baseline.toFloat() + textNode.toPixels(1.8f)
    } else
      return textView.baseline.toFloat()
  }
}
