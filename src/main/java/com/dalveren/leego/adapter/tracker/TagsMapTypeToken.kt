/*
 * Gson type token that carries the generic String-to-String map type for tags.
 */
package com.dalveren.leego.adapter.tracker

import com.google.gson.reflect.TypeToken

class TagsMapTypeToken: TypeToken<HashMap<String, String>>() {}
