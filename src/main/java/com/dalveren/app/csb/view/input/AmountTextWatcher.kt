/*
 * Reformats the amount field after every user edit and reports the parsed amount through
 * onAmountChanged. beforeTextChanged saves the edit's start, removed count and inserted count in
 * the view's fields lastSelection, cursorPosition and maxDecimalDigits. afterTextChanged reads
 * those fields back to spot a single inserted character. The text then passes through separator
 * cleanup, decimal trimming and formatting, in that order, and is written back while settingAmount
 * is raised so the watcher skips its own change. A posted task then puts the cursor back by
 * counting digits.
 */
package com.dalveren.app.csb.view.input

import android.text.Editable
import android.text.TextWatcher
import com.dalveren.app.helper.CurrencyFormatter
import com.dalveren.app.ui.common.AmountConstants

internal class AmountTextWatcher(
    private val amountInput: MoneyAmountInputView
) : TextWatcher {

    /**
     * The fields hold start, the count of removed characters and the count of inserted ones,
     * whatever their names say, and each user edit overwrites them.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (amountInput.settingAmount) return
        amountInput.lastSelection = start
        amountInput.cursorPosition = count
        amountInput.maxDecimalDigits = after
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (amountInput.settingAmount) return
        var currentText = s?.toString() ?: ""

        // With settingAmount raised, setText("") can't re-enter this watcher. Blank text is
        // reported as amount 0 without any formatting.
        if (currentText.isBlank()) {
            val editText = amountInput.etAmount
            val existingText = editText.text?.toString()
            if (!existingText.isNullOrBlank()) {
                amountInput.settingAmount = true
                editText.setText("")
                amountInput.settingAmount = false
            }
            amountInput.updateCurrencySymbolVisibility()
            amountInput.updateClearButtonVisibility()
            amountInput.onAmountChanged?.invoke(0L)
            return
        }

        val code = amountInput.currencyCode.uppercase()
        val codeEmpty = code == ""
        if ((codeEmpty || amountInput.crossBorder)) {
            // A trailing comma typed by the user becomes a dot
            if (currentText.endsWith(",")) {
                currentText = currentText.dropLast(1) + "."
            }
        }

        // The separator must be cleaned up before preprocessSeparator, because that step finds the
        // decimals by the first separator index.
        val info = CurrencyFormatter.getFormat("")
        val baseSeparator = info.decimalSeparator.toString()
        val decimalPlaces = AmountFormatter.getDecimalPlaces()
        currentText = handlePrefixedOrSuffixedSeparator(currentText, baseSeparator, decimalPlaces)
        currentText = preprocessSeparator(currentText, baseSeparator, decimalPlaces)

        // A null result means the text failed the pattern or length check. Then the field is left
        // as typed, no amount is reported, and only the visibility refreshes run.
        val result = formatAmountText(currentText, baseSeparator, info.groupingSeparator.toString(), decimalPlaces)

        if (result != null) {
            val editText = amountInput.etAmount
            val current = editText.text?.toString() ?: ""
            if (result != current) {
                // When nothing was removed, the cursor belongs at start plus the inserted count;
                // for example, typing one digit at index 3 gives 4. Otherwise the widget's own
                // selectionStart is used.
                val rawPos = if (amountInput.cursorPosition == 0) {
                    amountInput.lastSelection + amountInput.maxDecimalDigits
                } else {
                    editText.selectionStart
                }
                // Clamped because cleanup may have shortened the text below the computed position.
                val safePos = rawPos.coerceIn(0, currentText.length)
                // Grouping separators are ignored in the count, so the same digit count still
                // marks the cursor's place after reformatting.
                val digitsBeforeCursor = currentText.substring(0, safePos).count { it.isDigit() }
                val selection = cursorSelection(result, digitsBeforeCursor, currentText, baseSeparator)

                amountInput.settingAmount = true
                editText.setText(result)
                // The selection is applied on a later pass of the view's message queue, after the
                // new text is in place.
                editText.post(CursorPositionTask(selection, amountInput))
                amountInput.settingAmount = false
            }
            // The amount is reported even when the formatted text already matched the field.
            amountInput.onAmountChanged?.invoke(CurrencyFormatter.parseAmount(result) ?: 0L)
        }
        amountInput.updateCurrencySymbolVisibility()
        amountInput.updateClearButtonVisibility()
    }

    /**
     * Each rule applies only to a one-character insertion, which shows up as 0 removed and 1
     * inserted. For example, ".1234" becomes "1234", and ".5" becomes "0.5". Typing the separator
     * at index 2 of "12345" gives "12.345", which reverts to "12345".
     */
    private fun handlePrefixedOrSuffixedSeparator(currentText: String, baseSeparator: String, decimalPlaces: Int): String {
        var ct = currentText
        // A single separator typed in front of a number with at least three digits is dropped
        if (amountInput.maxDecimalDigits == 1 && amountInput.cursorPosition == 0
            && ct.length > 1 && ct[0] == baseSeparator[0] && !ct.substring(1).contains(baseSeparator)) {
            val digitsAfterZero = ct.substring(1).count { it.isDigit() }
            if (digitsAfterZero >= 3) ct = ct.substring(1)
        }

        if (decimalPlaces > 0 && ct.startsWith(baseSeparator)) {
            ct = "0$ct"
        }

        // A single separator inserted inside the number is dropped when at least three digits follow it
        if (amountInput.maxDecimalDigits == 1 && amountInput.cursorPosition == 0
            && amountInput.lastSelection in 0 until ct.length && ct[amountInput.lastSelection] == baseSeparator[0]) {
            val removedZero = ct.substring(0, amountInput.lastSelection) + ct.substring(amountInput.lastSelection + 1)
            val digitsAfter = removedZero.substring(amountInput.lastSelection).count { it.isDigit() }
            if (digitsAfter >= 3 && !removedZero.contains(baseSeparator)) {
                ct = removedZero
            }
        }

        return ct
    }

    /**
     * deletePos is the typed digit's index among the digits after the separator. With 2 places,
     * typing 4 at index 2 of "1.23" gives "1.423", deletePos 0, and the result is back to "1.23".
     * A digit typed before the separator is left alone here.
     */
    private fun preprocessSeparator(currentText: String, baseSeparator: String, decimalPlaces: Int): String {
        var ct = currentText
        // When a digit typed after the separator exceeds the allowed decimals, the digit at the cursor is removed
        if (decimalPlaces > 0 && amountInput.maxDecimalDigits == 1 && amountInput.cursorPosition == 0) {
            val separatorIndex = ct.indexOf(baseSeparator)
            if (separatorIndex >= 0) {
                val digitsAfter = ct.substring(separatorIndex + 1).replace(Regex("[^0-9]"), "")
                if (digitsAfter.length > decimalPlaces) {
                    val deletePos = amountInput.lastSelection - separatorIndex - 1
                    if (deletePos in digitsAfter.indices) {
                        val newDigitsAfter = digitsAfter.removeRange(deletePos, deletePos + 1)
                        ct = ct.substring(0, separatorIndex + 1) + newDigitsAfter
                    }
                }
            }
        }
        return ct
    }

    /**
     * Regex.escape is needed because a grouping separator such as '.' would otherwise match any
     * character. With zero decimal places both '.' and ',' are stripped. The length limit of 12
     * applies to the unformatted number.
     */
    private fun formatAmountText(currentText: String, baseSeparator: String, thousandSeparator: String, decimalPlacesInt: Int): String? {
        val numericText = currentText.replace(Regex("[^0-9.,]"), "")
        val withoutThousands = if (decimalPlacesInt == 0) {
            numericText.replace(Regex("[.,]"), "")
        } else {
            val escaped = Regex.escape(thousandSeparator)
            numericText.replace(Regex(escaped), "")
        }
        return if (withoutThousands.isEmpty()) {
            ""
        } else if (decimalPlacesInt == 0) {
            if (!AmountFormatter.createSeparatorRegex(0).matches(withoutThousands) || withoutThousands.length > 12) {
                null
            } else {
                // Leading zeros are trimmed with a fallback to "0", so "000" becomes "0".
                val cleanNum = withoutThousands.replaceFirst(Regex("^0+"), "").let { if (it.isEmpty()) "0" else it }
                val longVal = cleanNum.toLongOrNull()
                CurrencyFormatter.formatAmount(false, "", longVal?.let { it * AmountConstants.AMOUNT_LIMIT_LONG } ?: 0L, false)
            }
        } else {
            // Only the first two parts are used, so "1.2.3" keeps "1" and "2". A trailing
            // separator, as in "12.", keeps an empty fractional part and is formatted as "12." so
            // typing can go on.
            val parts = withoutThousands.split(baseSeparator)
            val integerPart = parts.getOrNull(0)?.replace(Regex("[^0-9]"), "") ?: "0"
            val cleanInt = integerPart.replaceFirst(Regex("^0+"), "").let { if (it.isEmpty()) "0" else it }
            val decimalPart = parts.getOrNull(1) ?: ""
            val cleanDec = decimalPart.replace(Regex("[^0-9]"), "").take(decimalPlacesInt)
            val formattedNumber = if (parts.size >= 2) "$cleanInt$baseSeparator$cleanDec" else cleanInt

            if (!AmountFormatter.createSeparatorRegex(decimalPlacesInt).matches(formattedNumber)
                || formattedNumber.length > 12) {
                null
            } else {
                if (parts.size >= 2) {
                    val decimalValue = AmountConstants.AMOUNT_LIMIT_LONG * (cleanInt.toLongOrNull() ?: 0L)
                    // Only the integer part goes through formatting; the fractional digits are
                    // appended as typed.
                    AmountFormatter.formatDecimal(0, decimalValue) + baseSeparator + cleanDec
                } else {
                    CurrencyFormatter.formatAmount(false, "", CurrencyFormatter.parseAmount(cleanInt) ?: 0L, false)
                }
            }
        }
    }

    // Places the cursor after the same count of digits as before formatting
    private fun cursorSelection(result: String, digitsBeforeCursor: Int, currentText: String, baseSeparator: String): Int {
        // When result has fewer digits than needed, the cursor goes to the end. For example, with
        // result "1,234" and 2 digits, the second digit is at index 2, so the cursor goes to 3.
        val pos = when {
            system5SpecialCase(currentText, baseSeparator) -> {
                result.length
            }
            digitsBeforeCursor <= 0 -> {
                0
            }
            else -> {
                var digitCount = 0
                result.indices.firstOrNull { i ->
                    result[i].isDigit() && ++digitCount == digitsBeforeCursor
                }?.plus(1) ?: result.length
            }
        }
        return pos.coerceIn(0, result.length)
    }

    /**
     * Matches a lone separator typed into an empty field, which was prefixed with "0". No digit
     * precedes the cursor there, so without this case it would go to 0 rather than after the
     * separator.
     */
    private fun system5SpecialCase(currentText: String, baseSeparator: String): Boolean {
        return amountInput.cursorPosition == 0 && amountInput.lastSelection == 0 && amountInput.maxDecimalDigits == 1 && currentText == "0" + baseSeparator
    }

    private class CursorPositionTask(
        private val selection: Int,
        private val amountInput: MoneyAmountInputView
    ) : Runnable {
        override fun run() {
            amountInput.etAmount.setSelection(selection)
        }
    }
}
