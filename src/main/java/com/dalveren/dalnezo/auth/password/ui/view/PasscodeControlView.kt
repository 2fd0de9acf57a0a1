package com.dalveren.dalnezo.auth.password.ui.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * PIN input of the password pages: six boxes showing a dot per entered digit, fed by a hidden
 * VerifyPinEditText that the secure keyboard types into (passwordField). Each change is reported
 * to the listener; the sixth digit also reports onComplete.
 */
public class PasscodeControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * index is the zero-based position that changed: the new digit's position when one is added,
     * the removed digit's position when one is deleted, 0 when the input is cleared.
     */
    public interface Listener {
        fun onInputChanged(index: Int, beforeCount: Int, currentCount: Int)
        fun onComplete()
    }

    @JvmField
    public val inputView: VerifyPinEditText = VerifyPinEditText(context)

    @JvmField
    public val passcodeLayout: LinearLayout = LinearLayout(context)

    @JvmField
    public val statusView: TextView = TextView(context)

    @JvmField
    public val actionButton: TextView = TextView(context)

    private val boxes = ArrayList<TextView>()
    private var listener: Listener? = null
    private var errorState = false

    /** The field the secure keyboard writes the digits into. */
    public val passwordField: VerifyPinEditText
        get() = inputView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        passcodeLayout.orientation = HORIZONTAL
        passcodeLayout.gravity = Gravity.CENTER
        for (i in 0 until PASSCODE_LENGTH) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.textSize = 24f
            box.setTextColor(NORMAL_COLOR)
            passcodeLayout.addView(box, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            boxes.add(box)
        }
        // The system keyboard never opens; digits come from the secure keyboard only.
        inputView.showSoftInputOnFocus = false
        inputView.isCursorVisible = false
        inputView.filters = arrayOf(InputFilter.LengthFilter(PASSCODE_LENGTH))
        inputView.alpha = 0f
        inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val currentCount = s?.length ?: 0
                val beforeCount = currentCount - count + before
                onInput(beforeCount, currentCount)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        statusView.gravity = Gravity.CENTER
        statusView.setTextColor(ERROR_COLOR)
        statusView.visibility = INVISIBLE
        actionButton.gravity = Gravity.CENTER
        addView(passcodeLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(inputView, LayoutParams(LayoutParams.MATCH_PARENT, 1))
        addView(statusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(actionButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    public fun setCompleteCallback(listener: Listener?) {
        this.listener = listener
    }

    public fun getPassword(): String = inputView.text?.toString() ?: ""

    /** Clears every entered digit; the listener hears it as index 0. */
    public fun clear() {
        inputView.setText("")
    }

    /** Puts the boxes in the error colour and shows the status line until resetState. */
    public fun showError() {
        errorState = true
        statusView.visibility = VISIBLE
        for (box in boxes) {
            box.setTextColor(ERROR_COLOR)
        }
    }

    public fun resetState() {
        errorState = false
        statusView.visibility = INVISIBLE
        for (box in boxes) {
            box.setTextColor(NORMAL_COLOR)
        }
    }

    private fun onInput(beforeCount: Int, currentCount: Int) {
        // Typing again after an error starts from the normal state.
        if (errorState && currentCount > 0) {
            resetState()
        }
        for (i in boxes.indices) {
            boxes[i].text = if (i < currentCount) DOT else ""
        }
        if (beforeCount == currentCount) {
            return
        }
        val index = if (currentCount > beforeCount) currentCount - 1 else currentCount
        listener?.onInputChanged(index, beforeCount, currentCount)
        if (currentCount == PASSCODE_LENGTH && beforeCount < PASSCODE_LENGTH) {
            listener?.onComplete()
        }
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)
        // Taps on the boxes open the keyboard as well.
        passcodeLayout.setOnClickListener(l)
    }

    public companion object {
        public const val PASSCODE_LENGTH: Int = 6
        private const val DOT = "\u25CF"
        private val NORMAL_COLOR = Color.BLACK
        private val ERROR_COLOR = Color.RED
    }
}
