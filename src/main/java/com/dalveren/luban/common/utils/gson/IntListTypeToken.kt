/*
 * Carries the generic type List<Int> at runtime for Gson deserialization.
 */
package com.dalveren.luban.common.utils.gson

import com.google.gson.reflect.TypeToken

class IntListTypeToken : TypeToken<List<Int>>()
