package com.dalveren.luban.base.gson

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the List<String> type argument available to Gson at runtime.
 */
internal class StrListTypeToken : TypeToken<List<String>>()
