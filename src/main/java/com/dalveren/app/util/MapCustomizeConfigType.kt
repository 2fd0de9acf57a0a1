/*
 * Gson type token for config JSON mapping string keys to untyped values.
 */
package com.dalveren.app.util

import com.google.gson.reflect.TypeToken

class MapCustomizeConfigType : TypeToken<Map<String, Any>>()
