package com.alibaba.gaiax.dre.adapter;

import org.jetbrains.annotations.NotNull;

/**
 * Maps a non-null key to translated text, and each call supplies a default text.
 */
public interface Translator {
    String translate(@NotNull String key, String defaultText);
}
