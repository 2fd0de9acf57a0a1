/*
 * Resolves a React Native promise with the Gson JSON string of an ApiResult, not with the object
 * itself.
 */
package com.dalveren.luban.module.react

import com.facebook.react.bridge.Promise
import com.dalveren.luban.base.gson.SafeGson

class PromiseWrapper(private val base: Promise) {
    fun resolve(result: ApiResult) {
        base.resolve(SafeGson.toJsonSafely(result))
    }
}
