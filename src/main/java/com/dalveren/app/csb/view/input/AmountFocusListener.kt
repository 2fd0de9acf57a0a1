/*
 * Handles focus changes on a MoneyAmountInputView's amount field by working directly on that
 * view's public state. Gaining focus shows the clear button state and the custom keyboard. Losing
 * focus reformats the typed amount and fires onInputBlur. In both cases the view's external
 * listener is called last.
 */
package com.dalveren.app.csb.view.input

import android.app.Activity
import android.content.Context
import android.view.View
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardManager

class AmountFocusListener(
    private val amountView: MoneyAmountInputView,
    private val context: Context
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        with(amountView) {
            if (hasFocus) {
                focused = true
                updateClearButtonVisibility()
                // The keyboard needs an Activity, so with any other context only the focus flag
                // and clear button are updated.
                val host = this@AmountFocusListener.context as? Activity
                if (host != null) {
                    val keyBoard =
                        KeyboardManager.getInstance()
                            .getOrCreateKeyboard(host)
                    keyBoard.setKeyBoardType(0)
                    keyBoard.mNumberView.setLastKeyText(".")
                    keyBoard.setBoardNumViewLastRowFirstItemVisibility(View.GONE)
                    // showKeyboard can return null, so the key callback is attached only when a
                    // keyboard comes back.
                    val keyBoard2 = KeyboardManager.getInstance()
                        .showKeyboard(host, etAmount, keyConfirmText)
                    keyBoard2
                        ?.setKeyClickCallBack(keyClickCallback)
                }
            } else {
                // With hideClearButtonAfterBlur off, focused stays true and the clear button keeps
                // its state after blur.
                if (hideClearButtonAfterBlur) {
                    focused = false
                    updateClearButtonVisibility()
                }

                val formattedAmount = amount
                // While this flag is set the amount setter ignores calls, so reformatting the text
                // cannot start a nested write.
                settingAmount = true
                etAmount.setText(
                    if (formattedAmount <= 0) {
                        ""
                    } else {
                        AmountFormatter.formatAmount(
                            formattedAmount,
                            trimZeroDecimals
                        )
                    }
                )
                settingAmount = false
                updateCurrencySymbolVisibility()
                onInputBlur?.invoke()
            }
            externalFocusChangeListener?.onFocusChange(v, hasFocus)
        }
    }
}
