package com.dalveren.dalnezo.auth.safekeyboard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * In-app keypad of the password pages: types into the configured field itself, so the PIN never
 * goes through the system keyboard. setConfig builds the keys; show and hide toggle it.
 */
public class SecureKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    public class Config {
        /** 1 selects the digit keyboard, the only layout the password pages use. */
        @JvmField
        public var keyboardType: Int = KEYBOARD_TYPE_DIGIT

        @JvmField
        public var passwordField: EditText? = null
    }

    private var config: Config = Config()

    init {
        orientation = VERTICAL
    }

    public fun setConfig(config: Config) {
        this.config = config
        initKeys()
    }

    /** Lays out the keys for the current config: digits 1-9, then an empty cell, 0 and delete. */
    public fun initKeys() {
        removeAllViews()
        val labels = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE)
        for (row in 0 until 4) {
            val rowLayout = LinearLayout(context)
            rowLayout.orientation = HORIZONTAL
            for (col in 0 until 3) {
                val label = labels[row * 3 + col]
                val key = TextView(context)
                key.gravity = Gravity.CENTER
                key.textSize = 22f
                key.text = label
                key.minHeight = (KEY_HEIGHT_DP * resources.displayMetrics.density).toInt()
                if (label.isNotEmpty()) {
                    key.setOnClickListener { onKey(label) }
                }
                rowLayout.addView(key, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            addView(rowLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    private fun onKey(label: String) {
        val field = config.passwordField ?: return
        val text = field.text ?: return
        if (label == DELETE) {
            if (text.isNotEmpty()) {
                text.delete(text.length - 1, text.length)
            }
        } else {
            // The field's own length filter stops input once the PIN is full.
            text.append(label)
        }
    }

    /** Lays the keys out again for the current config. */
    public fun reset() {
        initKeys()
    }

    public fun show() {
        visibility = VISIBLE
    }

    public fun hide() {
        visibility = GONE
    }

    public companion object {
        public const val KEYBOARD_TYPE_DIGIT: Int = 1
        private const val DELETE = "\u232B"
        private const val KEY_HEIGHT_DP = 52
    }
}
