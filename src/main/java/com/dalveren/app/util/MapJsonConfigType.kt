package com.dalveren.app.util

import com.google.gson.q
import com.google.gson.reflect.TypeToken

/**
 * String keys mapped to q values; subclass preserves generic type.
 */
class MapJsonConfigType : TypeToken<Map<String, q>>()
