/*
 * Gson type token for config JSON mapping names to Long lists.
 */
package com.dalveren.app.util

import com.google.gson.reflect.TypeToken

class MapListLongConfigType : TypeToken<Map<String, List<Long>>>()
