package com.dalveren.simtelephonymanager.reflection

import android.content.Context
import android.telephony.TelephonyManager

/**
 * The context is taken for the callers' form; every call goes to the given TelephonyManager.
 * Calls a per-SIM TelephonyManager method by name with each candidate argument in turn (sub ids or
 * slot indices, as Int or Long) and keeps the first answer.
 */
class ReflectionHelper(context: Context, private val telephonyManager: TelephonyManager) {

    /**
     * The first non-null result of methodName(candidate) over the candidates in order; null when
     * no candidate gives one (a missing method counts as no answer).
     */
    fun call(methodName: String, candidates: List<Number>): Any? {
        for (candidate in candidates) {
            val result = ReflectionUtils.invokeMethod(telephonyManager, methodName, candidate)
            if (result != null) {
                return result
            }
        }
        return null
    }
}
