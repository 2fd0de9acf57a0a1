/*
 * Subclassing TypeToken keeps the Map<String, Long> type for Gson parsing.
 */
package com.dalveren.app.util

import com.google.gson.reflect.TypeToken

class MapLongConfigType : TypeToken<Map<String, Long>>()
