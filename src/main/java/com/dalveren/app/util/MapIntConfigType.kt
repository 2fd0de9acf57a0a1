/*
 * Subclassing TypeToken keeps the Map<String, Int> type for Gson parsing.
 */
package com.dalveren.app.util

import com.google.gson.reflect.TypeToken

class MapIntConfigType : TypeToken<Map<String, Int>>()
