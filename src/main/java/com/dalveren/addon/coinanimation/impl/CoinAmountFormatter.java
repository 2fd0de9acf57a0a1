package com.dalveren.addon.coinanimation.impl;

import org.jetbrains.annotations.NotNull;

/**
 * Turns a coin amount into the text the coin overlay shows.
 */
public interface CoinAmountFormatter {
    @NotNull
    String format(long amount);
}
