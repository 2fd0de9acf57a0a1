/*
 * Gson type token for config JSON of nested maps ending in Booleans.
 */
package com.dalveren.app.util

import com.google.gson.reflect.TypeToken

class MapMapBooleanConfigType : TypeToken<Map<String, Map<String, Boolean>>>()
