/*
 * Converts JSON trees between fastjson and org.json in both directions, recursing into every
 * nested object and array. Null is mapped on the way: a fastjson null becomes JSONObject.NULL, and
 * an org.json NULL becomes a plain null. Each conversion catches any Throwable and reports it
 * through AppHelper.reportException with a tag naming the conversion. It then returns whatever was
 * built up to that point, so a failure yields a partial tree rather than an exception.
 */
package com.dalveren.leego.utils

import text.AppHelper
import com.alibaba.fastjson.JSONArray as FastJSONArray
import com.alibaba.fastjson.JSONObject as FastJSONObject
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Copies elements by index, so the result keeps the same order as the source.
 */
fun FastJSONArray.toOrgJson(): JSONArray {
    val orgJsonArray = JSONArray()
    try {
        for (i in 0 until size) {
            when (val value = get(i)) {
                is FastJSONArray -> {
                    orgJsonArray.put(i, value.toOrgJson())
                }
                is FastJSONObject -> {
                    orgJsonArray.put(i, value.toOrgJson())
                }
                null -> {
                    // Storing JSONObject.NULL keeps an explicit null element at position i in the
                    // org.json array.
                    orgJsonArray.put(i, JSONObject.NULL)
                }
                else -> {
                    orgJsonArray.put(i, value)
                }
            }
        }
    } catch (t: Throwable) {
        AppHelper.reportException("JSONArray#toOrgJson", t, ExceptionReporter)
    }
    return orgJsonArray
}

fun FastJSONObject.toOrgJson(): JSONObject {
    val orgJsonObject = JSONObject()
    try {
        // Array values are rebuilt here element by element and appended in order, with nested
        // objects and arrays handed to the recursive extension functions.
        keys.forEach { key ->
            when (val value = get(key)) {
                is FastJSONArray -> {
                    val orgJsonArray = JSONArray()
                    for (i in 0 until value.size) {
                        when (val arrayItem = value.get(i)) {
                            is FastJSONObject -> {
                                orgJsonArray.put(arrayItem.toOrgJson())
                            }
                            is FastJSONArray -> {
                                orgJsonArray.put(arrayItem.toOrgJson())
                            }
                            // Matches items equal to the JSONObject.NULL sentinel and appends a
                            // null in their place.
                            JSONObject.NULL -> {
                                orgJsonArray.put(null)
                            }
                            else -> {
                                orgJsonArray.put(arrayItem)
                            }
                        }
                    }
                    orgJsonObject.put(key, orgJsonArray)
                }
                is FastJSONObject -> {
                    orgJsonObject.put(key, value.toOrgJson())
                }
                null -> {
                    orgJsonObject.put(key, JSONObject.NULL)
                }
                else -> {
                    orgJsonObject.put(key, value)
                }
            }
        }
    } catch (t: Throwable) {
        AppHelper.reportException("ItemCardSDK#toOrgJson", t, ExceptionReporter)
    }
    return orgJsonObject
}

fun JSONObject.toFastJson(): FastJSONObject {
    val fastJsonObject = FastJSONObject()
    try {
        // keys() lists every name present, so get finds each one; nested arrays are rebuilt
        // inline, the same way as in the fastjson-to-org.json direction.
        keys().forEach { key ->
            when (val value = get(key)) {
                is JSONArray -> {
                    val fastJsonArray = FastJSONArray()
                    for (i in 0 until value.length()) {
                        when (val arrayItem = value.get(i)) {
                            is JSONObject -> {
                                fastJsonArray.add(arrayItem.toFastJson())
                            }
                            is JSONArray -> {
                                fastJsonArray.add(arrayItem.toFastJson())
                            }
                            JSONObject.NULL -> {
                                fastJsonArray.add(null)
                            }
                            else -> {
                                fastJsonArray.add(arrayItem)
                            }
                        }
                    }
                    fastJsonObject[key] = fastJsonArray
                }
                is JSONObject -> {
                    fastJsonObject[key] = value.toFastJson()
                }
                JSONObject.NULL -> {
                    // The org.json NULL sentinel becomes a real null entry in the fastjson map.
                    fastJsonObject[key] = null
                }
                else -> {
                    fastJsonObject[key] = value
                }
            }
        }
    } catch (t: Throwable) {
        AppHelper.reportException("ItemCardSDK#toFastJson", t, ExceptionReporter)
    }
    return fastJsonObject
}

/**
 * Converts one org.json array element by element, recursing into nested objects and arrays and
 * turning NULL entries into nulls.
 */
fun JSONArray.toFastJson(): FastJSONArray {
    val fastJsonArray = FastJSONArray()
    try {
        for (i in 0 until length()) {
            when (val arrayItem = get(i)) {
                is JSONArray -> {
                    fastJsonArray[i] = arrayItem.toFastJson()
                }
                is JSONObject -> {
                    fastJsonArray[i] = arrayItem.toFastJson()
                }
                JSONObject.NULL -> {
                    fastJsonArray.add(null)
                }
                else -> {
                    fastJsonArray[i] = arrayItem
                }
            }
        }
    } catch (t: Throwable) {
        // On failure, the elements converted before the error are kept and returned.
        AppHelper.reportException("JSONArray#toFastJson", t, ExceptionReporter)
    }

    return fastJsonArray
}
