/*
 * Formats a coin amount as its plain decimal digits, for example 1500 becomes "1500", with no
 * grouping separators.
 */
package com.dalveren.addon.coinanimation.impl;

import org.jetbrains.annotations.NotNull;

public final class CoinAmountFormatterImpl implements CoinAmountFormatter {
    @Override
    @NotNull
    public String format(long amount) {
        return String.valueOf(amount);
    }
}
