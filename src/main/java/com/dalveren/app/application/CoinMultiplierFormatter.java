/*
 * Formats a coin amount as text through the coin multiplier that SettingConfigStore returns. The
 * multiplier is fetched on every call, so a settings change affects the next format.
 */
package com.dalveren.app.application;

import com.dalveren.addon.coinanimation.impl.CoinAmountFormatter;
import com.dalveren.app.data.store.SettingConfigStore;

public final class CoinMultiplierFormatter implements CoinAmountFormatter {
    public final SettingConfigStore settings;

    public CoinMultiplierFormatter(SettingConfigStore settings) {
        this.settings = settings;
    }

    @Override // com.dalveren.addon.coinanimation.impl.CoinAmountFormatter
    public final String format(long value) {
        return this.settings.coinMultiplier().value(value);
    }
}
