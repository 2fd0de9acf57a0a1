/*
 * Subclassing TypeToken keeps List<Int> as a runtime Type, which erasure would otherwise lose, so
 * Gson can deserialize integer lists.
 */
package com.dalveren.luban.base.gson

import com.google.gson.reflect.TypeToken

internal class IntListTypeToken : TypeToken<List<Int>>()
