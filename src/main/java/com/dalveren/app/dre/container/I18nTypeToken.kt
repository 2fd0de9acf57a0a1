/*
 * Gives Gson the generic Map<String, String> type for decoding i18n tables.
 */
package com.dalveren.app.dre.container

import com.google.gson.reflect.TypeToken

class I18nTypeToken : TypeToken<Map<String, String>>()
