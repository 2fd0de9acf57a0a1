/*
 * Compound amount input made of a currency symbol, a text field and a clear button, driven by the
 * app's custom keyboard instead of the system one. The text is the only place the amount is
 * stored: the amount getter parses it and the setter writes formatted text under the settingAmount
 * guard. Property setters and focus events call the update methods so the symbol and clear button
 * follow the current state. AmountFocusListener and the text watcher share the view's public
 * fields.
 */
package com.dalveren.app.csb.view.input

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.beeasy.toppay.R
import com.dalveren.app.helper.CurrencyFormatter
import com.dalveren.dalnezo.keyboard.edittext.DBTextInputEditText
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardManager

class MoneyAmountInputView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    companion object {
        const val DEFAULT_STYLE = 0
    }

    lateinit var tvCurrencySymbol: TextView
    lateinit var etAmount: DBTextInputEditText
    lateinit var ivClearAmount: ImageView

    var crossBorder = false
    var trimZeroDecimals = false
    var nonFixedCurrencySymbol = false
        set(value) {
            field = value
            updateCurrencySymbolVisibility()
        }
    var onAmountChanged: ((Long) -> Unit)? = null
    var onInputBlur: (() -> Unit)? = null
    var externalFocusChangeListener: OnFocusChangeListener? = null
    var keyConfirmText: String? = null
    var onKeyConfirm: (() -> Unit)? = null
    /**
     * Reentrancy guard shared with AmountFocusListener. It is true only while formatted text is
     * being written.
     */
    var settingAmount = false
    var lastSelection = 0
    var cursorPosition = 0
    var maxDecimalDigits = 0
    var showClearButton: Boolean = true
        set(value) {
            field = value
            updateClearButtonVisibility()
        }
    var hideClearButtonAfterBlur = true
    /**
     * Starts true, so the clear button can show before the first focus event.
     */
    var focused = true
    var currencyCode: String = ""
        set(value) {
            field = value
            updateCurrencySymbolText()
        }
    var editable: Boolean = true
        set(value) {
            field = value
            // Also read by the clear button's visibility check, which hides the button when
            // editing is off.
            etAmount.isEnabled = value
        }

    /**
     * Created before the init block runs, so it receives this before etAmount and the other views
     * are assigned.
     */
    val keyClickCallback = KeyboardActionListener(this, context)


    init {
        inflate(context, R.layout.view_money_amount_input, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        tvCurrencySymbol = findViewById(R.id.tv_currency_symbol)
        etAmount = findViewById(R.id.et_amount)
        ivClearAmount = findViewById(R.id.iv_clear_amount)

        // Sets the symbol from the initial empty currencyCode, before any caller can assign one.
        updateCurrencySymbolText()
        ivClearAmount.setOnClickListener {
            // Setting 0 clears the field, because formatAmount returns an empty string for amounts
            // of 0 or less.
            amount = 0
        }
        // Turns off the system keyboard and registers the field with KeyboardManager, which
        // AmountFocusListener later uses to show the custom keyboard.
        etAmount.setUsingSystemBkd(false)
        KeyboardManager.getInstance().attachViews(etAmount)
        etAmount.onFocusChangeListener = AmountFocusListener(this, context)
        etAmount.addTextChangedListener(AmountTextWatcher(this))
        updateCurrencySymbolVisibility()
        updateClearButtonVisibility()
    }

    /**
     * Parses the current text. Empty or unparsable text reads as 0.
     */
    var amount: Long
        get() = CurrencyFormatter.parseAmount(etAmount.text?.toString() ?: "") ?: 0

        set(value) {
            // Writes made while another write is in progress are dropped.
            if (settingAmount) return
            settingAmount = true
            etAmount.setText(AmountFormatter.formatAmount(value, trimZeroDecimals))
            settingAmount = false
            updateCurrencySymbolVisibility()
        }

    fun updateClearButtonVisibility() {
        // The clear button shows only when editable, showClearButton, a positive amount and focus
        // all hold. For example, it disappears once the amount is cleared to 0.
        ivClearAmount.visibility = if (editable && showClearButton && amount > 0 && focused) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun updateCurrencySymbolText() {
        val format = CurrencyFormatter.getFormat(currencyCode)
        tvCurrencySymbol.text = format.symbol
    }

    // Initialized after the init block, so the visibility update there still sees false
    var showCurrencySymbol: Boolean = true
        set(value) {
            field = value
            updateCurrencySymbolVisibility()
        }

    fun updateCurrencySymbolVisibility() {
        // In this mode the symbol follows the amount, showing only when the amount is nonzero, and
        // showCurrencySymbol is ignored.
        if (nonFixedCurrencySymbol) {
            val amount = amount
            tvCurrencySymbol.visibility = if (amount == 0L) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            tvCurrencySymbol.visibility = if (showCurrencySymbol) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Refreshes the symbol text and visibility on attach so the view picks up the current format
     * for currencyCode.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateCurrencySymbolText()
        updateCurrencySymbolVisibility()
    }

    fun getEditText(): DBTextInputEditText {
        return etAmount
    }


    fun setHint(hint: String) {
        etAmount.hint = hint
    }
}
