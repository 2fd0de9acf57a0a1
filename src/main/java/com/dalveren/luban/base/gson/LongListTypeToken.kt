/*
 * Keeps List<Long> as a generic runtime Type for Gson, which erasure would otherwise lose.
 */
package com.dalveren.luban.base.gson

import com.google.gson.reflect.TypeToken

internal class LongListTypeToken : TypeToken<List<Long>>()
