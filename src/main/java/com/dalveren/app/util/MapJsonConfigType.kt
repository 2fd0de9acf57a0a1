package com.dalveren.app.util

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * String keys mapped to JsonObject values; subclass preserves generic type.
 */
class MapJsonConfigType : TypeToken<Map<String, JsonObject>>()
