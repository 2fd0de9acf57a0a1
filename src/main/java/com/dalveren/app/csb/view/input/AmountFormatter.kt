/*
 * Turns a long amount into display text for the amount field. formatAmount truncates trailing
 * digits to the currency's decimal places and then picks how many fraction digits to show.
 * formatDecimal does the rendering with the separators of the current CurrencyFormatter format.
 * getDecimalPlaces supplies the decimal count to both steps.
 */
package com.dalveren.app.csb.view.input

import com.dalveren.app.helper.CurrencyFormatter
import com.dalveren.app.ui.common.AmountConstants
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

object AmountFormatter {

    val CURRENCY_DECIMALS: Map<String, Int> = mapOf(
        "" to 2,
        "" to 0,
        "" to 2,
        "" to 2,
        "" to 0,
        "" to 2,
        "" to 0,
        "" to 2,
        "" to 2,
        "" to 0,
        "" to 0,
        "" to 0,
        "EUES" to 0,
        "" to 0,
        "" to 0,
        "" to 0,
        "" to 0,
        "" to 0,
        "" to 2
    )

    // Cuts the digits beyond the currency's decimal places; zero decimals are hidden when trimZeroTail is set
    fun formatAmount(amount: Long, trimZeroTail: Boolean): String {
        // Zero and negative amounts give an empty string, which the input view uses to show an
        // empty field.
        if (amount <= 0) return ""

        // Zeroes the lowest (5 - decimals) digits. For example, with 2 decimal places amountLength
        // is 3, so 1234567 becomes 1234000. A number with no more than amountLength digits becomes
        // 0.
        val amountLength = (5 - getDecimalPlaces()).coerceAtLeast(0)
        val value = amount.toString().takeIf { it.length > amountLength }
            ?.let { (it.take(it.length - amountLength) + "0".repeat(amountLength)).toLongOrNull() }
            ?: 0L

        val decimalPlaces = getDecimalPlaces()
        // The part of value below AMOUNT_LIMIT_LONG is divided by a step chosen from
        // decimalPlaces. Below, only whether the result is zero matters.
        val decimal = ((value % AmountConstants.AMOUNT_LIMIT_LONG) / when (decimalPlaces) {
            0 -> 1L
            1 -> 10000L
            2 -> 1000L
            3 -> 100L
            4 -> 10L
            else -> 1L
        }).toInt()
        // Shows no fraction digits for a zero-decimal currency, or when trimZeroTail is set and
        // decimal is 0. Otherwise it shows all of decimalPlaces.
        val sd = if (decimalPlaces != 0 && (!trimZeroTail || decimal != 0)) {
            decimalPlaces
        } else {
            0
        }

        return formatDecimal(sd, value)
    }

    fun formatDecimal(decimals: Int, value: Long): String {
        val currencyFormat = CurrencyFormatter.getFormat("")
        val dValue =
            BigDecimal(value.toDouble()).divide(AmountConstants.AMOUNT_LIMIT).toDouble()
        return if (currencyFormat == null) "" + dValue.toString() else {
            // Locks the shared format only while its separators are copied. A new DecimalFormat is
            // built on each call.
            val format = synchronized(currencyFormat) {
                val symbols = DecimalFormatSymbols()
                symbols.decimalSeparator = currencyFormat.decimalSeparator
                symbols.groupingSeparator = currencyFormat.groupingSeparator
                symbols.monetaryDecimalSeparator = currencyFormat.decimalSeparator
                DecimalFormat().apply {
                    // A negative decimals value leaves DecimalFormat's default fraction digits in
                    // place.
                    if (decimals >= 0) {
                        maximumFractionDigits = decimals
                        minimumFractionDigits = decimals
                    }
                    isGroupingUsed = true
                    groupingSize = 3
                    // DOWN truncates instead of rounding. For example, with 2 digits, 1.239 shows
                    // as 1.23.
                    roundingMode = RoundingMode.DOWN
                    decimalFormatSymbols = symbols
                }
            }
            format.format(dValue)
        }
    }
    fun createSeparatorRegex(decimals: Int): Regex {
        return if (decimals == 0) {
            // A currency with no decimals only needs plain digits, with no separator part.
            Regex("\\d+")
        } else {
            val decimalSeparator =
                CurrencyFormatter.getFormat("").decimalSeparator.toString()

            Regex("" + Regex.escape(decimalSeparator) + "" + decimals + "")
        }
    }

    fun getDecimalPlaces(): Int {
        // A code missing from the map falls back to 2 decimal places.
        return CURRENCY_DECIMALS["".uppercase()] ?: 2
    }
}
