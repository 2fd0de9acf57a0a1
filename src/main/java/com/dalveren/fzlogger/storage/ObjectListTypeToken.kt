/*
 * Gson type token keeping the List<Any> generic type for deserialization.
 */
package com.dalveren.fzlogger.storage

import com.google.gson.reflect.TypeToken

internal class ObjectListTypeToken : TypeToken<List<Any>>()
