/*
 * Subclassing TypeToken keeps the Map<String, Boolean> type for Gson parsing.
 */
package com.dalveren.app.util

import com.google.gson.reflect.TypeToken

class MapBooleanConfigType : TypeToken<Map<String, Boolean>>()
