/*
 * Gson type token for config JSON mapping names to string lists.
 */
package com.dalveren.app.util

import com.google.gson.reflect.TypeToken

class MapListStrConfigType : TypeToken<Map<String, List<String>>>()
