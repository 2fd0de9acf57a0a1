/*
 * Gson type token for parsing config JSON into an untyped value.
 */
package com.dalveren.app.util

import com.google.gson.reflect.TypeToken

class CustomizeConfigType : TypeToken<Any>()
