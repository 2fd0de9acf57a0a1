/*
 * Subclassing TypeToken keeps the Map<String, String> type for Gson parsing.
 */
package com.dalveren.app.util

import com.google.gson.reflect.TypeToken

class MapStringConfigType : TypeToken<Map<String, String>>()
