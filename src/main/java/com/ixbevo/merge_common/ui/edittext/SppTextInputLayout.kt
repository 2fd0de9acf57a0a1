/*
 * Text input layout that checks its edit text against a list of validation rules and shows the
 * first failing rule's message as helper text. Showing or clearing helper text also switches the
 * box stroke between the styled width and zero, and shows or hides a LinearLayout child used as an
 * indicator. That indicator is captured either when it is added as a child or by a later search of
 * the children. Each layout pass restyles the indicator, attaches a text watcher once per distinct
 * edit text, and reinstalls a focus listener.
 */
package com.ixbevo.merge_common.ui.edittext

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.tools.AppTools
import com.google.android.material.textfield.TextInputLayout
import com.dalveren.design.edittext.ValidationRule

class SppTextInputLayout(context: Context, attributes: AttributeSet?) :
    TextInputLayout(context, attributes, R.attr.textInputStyle) {
    /**
     * Rules are checked in list order and checking stops at the first failure, so order decides
     * which message is shown.
     */
    val validators = ArrayList<ValidationRule>()
    /**
     * A fresh object used only as the indicator's tag, so it cannot be equal to a tag set by any
     * other code.
     */
    val tagKey = Any()
    val normalStrokeWidth: Int
    var indicatorView: LinearLayout? = null
    private var watchedEditText: View? = null
    val indicatorHeight: Int

    init {
        val arr = context.obtainStyledAttributes(attributes, R.styleable.SppTextInputLayout, R.attr.textInputStyle, 0)
        // Falls back to 1dp when the style does not set a stroke width; this width is restored
        // whenever helper text is shown.
        normalStrokeWidth = arr.getDimensionPixelSize(R.styleable.SppTextInputLayout_spp_strokeWidth, AppTools.dpToPx(1))
        indicatorHeight = arr.getDimensionPixelSize(R.styleable.SppTextInputLayout_spp_indicatorHeight, AppTools.dpToPx(28))
        // The error icon is removed only when the attribute is explicitly false; a missing
        // attribute keeps the default icon.
        if (!arr.getBoolean(R.styleable.SppTextInputLayout_spp_errorIconEnabled, true)) {
            errorIconDrawable = null
        }
        arr.recycle()
    }

    fun validate(): Boolean {
        var isStatusValid = true
        // With no edit text the content becomes the string "null", so the rules still run against
        // that text.
        val content = editText?.text.toString()

        for (validator in validators) {
            // An empty rule list skips the loop, so the result stays true and any helper text is
            // cleared.
            isStatusValid = validator.isValid(content)
            if (!isStatusValid) {
                // A rule with no message sets empty helper text, which setHelperText treats like
                // clearing, so the indicator is hidden even though validation failed.
                helperText = validator.errorMessage ?: ""
                break
            }
        }
        if (isStatusValid) {
            helperText = null
        }
        return isStatusValid
    }

    override fun addView(child: View, width: Int, height: Int) {
        // Only a LinearLayout child is taken as the indicator; a later LinearLayout child replaces
        // an earlier one.
        if (child is LinearLayout) {
            indicatorView = child
            child.tag = tagKey
        }
        super.addView(child, width, height)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        indicatorView?.let {
            it.setBackgroundResource(R.drawable.bg_spp_text_input_indicator)
            val params = it.layoutParams
            params.height = indicatorHeight
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams = params
        }
        editText?.let {
            // The identity check prevents stacking another text watcher on every layout pass; a
            // new edit text gets its own watcher.
            if (it !== watchedEditText) {
                it.addTextChangedListener(LayoutTextWatcher(this))
                watchedEditText = it
            }
            // The focus listener is replaced on every pass, which overwrites any listener set on
            // the edit text elsewhere.
            it.onFocusChangeListener = LayoutFocusChangeListener(this)
        }
    }

    override fun setHelperText(helperText: CharSequence?) {
        if (helperText.isNullOrEmpty()) {
            // With no helper text, the box outline disappears in both the normal and the focused
            // state.
            boxStrokeWidth = 0
            boxStrokeWidthFocused = 0
            findIndicatorView()
            indicatorView?.visibility = GONE
        } else {
            boxStrokeWidth = normalStrokeWidth
            boxStrokeWidthFocused = normalStrokeWidth
            findIndicatorView()
            indicatorView?.visibility = VISIBLE
        }
        super.setHelperText(helperText)
    }

    /**
     * Uses the first LinearLayout child as the indicator when none has been captured yet.
     */
    fun findIndicatorView() {
        // Keeps the indicator captured earlier in addView and only searches the children when none
        // is held yet.
        if (indicatorView != null) {
            return
        }
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child is LinearLayout) {
                indicatorView = child
                break
            }
        }
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
