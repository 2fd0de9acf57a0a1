/*
 * Gson type token keeping HashMap<String, Boolean> generics for deserialization.
 */
package com.dalveren.fzlogger.storage

import com.google.gson.reflect.TypeToken

internal class BooleanMapTypeToken : TypeToken<HashMap<String, Boolean>>()
