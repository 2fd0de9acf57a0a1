/*
 * Gson type token for config JSON of nested maps ending in strings.
 */
package com.dalveren.app.util

import com.google.gson.reflect.TypeToken

class MapMapStrConfigType : TypeToken<Map<String, Map<String, String>>>()
