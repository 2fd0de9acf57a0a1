package com.dalveren.leego.adapter.i18n;

/**
 * The host's translations: the text of a key, or defaultMsg (or null) when there is none.
 */
public interface I18nProvider {

    String translate(String key, String defaultMsg);
}
