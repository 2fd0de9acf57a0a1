package com.dalveren.app.data.store;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * The app language the device store keeps: as its key (the code titles and texts are keyed by,
 * such as "en" or "zh-Hant") and as the Locale LocaleMapper gives for it. Read on every call, so a
 * language change shows at once.
 */
public final class LocaleStore {
    @NotNull
    public final DeviceStore deviceStore;

    public LocaleStore(@NotNull DeviceStore deviceStore) {
        this.deviceStore = deviceStore;
    }

    /** The app language code; empty when none is stored. */
    @NotNull
    public String languageKey() {
        String language = deviceStore.getLanguage();
        return language != null ? language : "";
    }

    @NotNull
    public Locale getLocale() {
        return LocaleMapper.toLocale(languageKey());
    }
}
