/*
 * Captures the generic type List<String> so Gson can deserialize a JSON array of strings.
 */
package com.ixbevo.network.gateway.interceptor.impl

import com.google.gson.reflect.TypeToken

class CcmsSapBlackListPathTypeToken : TypeToken<List<String>>()
