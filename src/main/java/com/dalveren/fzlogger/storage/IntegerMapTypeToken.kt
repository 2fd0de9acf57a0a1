/*
 * Gson type token keeping HashMap<String, Int> generics for deserialization.
 */
package com.dalveren.fzlogger.storage

import com.google.gson.reflect.TypeToken

internal class IntegerMapTypeToken : TypeToken<HashMap<String, Int>>()
