/*
 * Gson type token for parsing config JSON into a Long list.
 */
package com.dalveren.app.util

import com.google.gson.reflect.TypeToken

class ListLongConfigType : TypeToken<List<Long>>()
