/*
 * Builds a list of SIM snapshots by calling TelephonyManager methods reflectively, with slot
 * numbers as arguments. buildSimSlots first finds which Int and Long arguments give a distinct
 * subscriber id that also has a country ISO, using getValidSubscriberId. It then walks the slot
 * indices, builds argument lists from those findings, and reads each field through the lazily
 * built reflectionHelper. validIntSlots and validLongSlots are shared state that each build clears
 * and refills before reading them.
 */
package com.dalveren.simtelephonymanager

import android.content.Context
import com.dalveren.simtelephonymanager.reflection.ReflectionHelper
import com.dalveren.simtelephonymanager.reflection.ReflectionUtils

/**
 * Collects SIM information by probing slot indices and subscription ids through reflection.
 */
open class SimInfoCollector(context: Context) : SimTelephonyManager(context) {

  /**
   * Int arguments from 0 to 5 that gave a distinct valid subscriber id in the last build, kept in
   * ascending order.
   */
  val validIntSlots = mutableListOf<Int>()
  /**
   * Long arguments found the same way, narrowed by the Sprd check when that class is present.
   */
  val validLongSlots = mutableListOf<Long>()

  open override fun buildSimSlots(): ArrayList<SimSnapshot> {
    validIntSlots.clear()
    validLongSlots.clear()
    val dup = HashSet<String>()
    // An index whose subscriber id repeats an earlier one is skipped, so two arguments that reach
    // the same SIM count once.
    for (index in 0..5) {
      val info = getValidSubscriberId(index)
      if (info.isNullOrEmpty()) {
        continue
      }

      if (!dup.contains(info)) {
        dup.add(info)
        validIntSlots.add(index)
      }
    }
    dup.clear()
    // When the Sprd class is found, a long index counts only if its static getSubInfoForSubscriber
    // returns non-null; otherwise every index is tried.
    val clzSprd = ReflectionUtils.findClass("android.telephony.TelephonyManagerSprd")
    for (index in 0L..5L) {
      val hasSubInfoForSubscriber = if (clzSprd != null) {
        ReflectionUtils.invokeStaticMethod(
            "android.telephony.TelephonyManagerSprd",
            telephonyManager,
            "getSubInfoForSubscriber",
            index
        ) != null
      } else {
        true
      }
      if (!hasSubInfoForSubscriber) {
        continue
      }

      val info = getValidSubscriberId(index)
      if (info.isNullOrEmpty()) {
        continue
      }
      if (!dup.contains(info)) {
        dup.add(info)
        validLongSlots.add(index)
      }
    }

    // If the Sprd filter rejected every index, the long probe runs again without the filter.
    if (validLongSlots.isEmpty()) {
      dup.clear()
      for (index in 0L..5L) {
        val info = getValidSubscriberId(index)
        if (info.isNullOrEmpty()) {
          continue
        }

        if (!dup.contains(info)) {
          dup.add(info)
          validLongSlots.add(index)
        }
      }
    }

    val result = ArrayList<SimSnapshot>()
    // Result index i uses the i-th found argument; past the found ones it falls back to a
    // reflective getSubId(i).
    for (index in 0 until 20) {
      val subscriptionId = validIntSlots.getOrNull(index) ?: ReflectionUtils.invokeMethod(
          telephonyManager,
          "getSubId",
          index
      ) as? Int
      val subscriptionId2 = validLongSlots.getOrNull(index) ?: ReflectionUtils.invokeMethod(
          telephonyManager,
          "getSubId",
          index.toLong()
      ) as? Long

      val params = mutableListOf<Number>().apply {
        if (subscriptionId != null) add(subscriptionId)
        if (subscriptionId2 != null) add(subscriptionId2)
        // Example: at index 0 with found ids 3 and 3L, params is [3, 3L, 0] and params2 is [0, 3,
        // 3L]; when the found Int equals the index, the index is not added twice.
        if (subscriptionId == null || index != subscriptionId) add(index)
      }

      val params2 = mutableListOf<Number>().apply {
        add(index)
        if (subscriptionId != null && subscriptionId != index) add(subscriptionId)
        if (subscriptionId2 != null) add(subscriptionId2)
      }

      val simCountryIso = reflectionHelper.call("getSimCountryIso", params) as? String
      // A slot with no SIM country ISO yields no snapshot.
      val snapshot = if (simCountryIso.isNullOrEmpty()) {
        null
      } else {
        // The IMEI comes from getDeviceId with params2, then from a static GEMINI_SIM_<n> field of
        // Phone, then from getDeviceId on the phone<n> system service, where n is index + 1.
        val imei =
          (reflectionHelper.call("getDeviceId", params2) as? String)
            ?: ReflectionUtils.getStaticValue(
              "com.android.internal.telephony.Phone",
              "GEMINI_SIM_${index + 1}"
            ) as? String ?: run {
              val telephony =
                context.getSystemService("phone${index + 1}")
              telephony?.let {
                ReflectionUtils.invokeMethod(
                  it,
                  "getDeviceId"
                )
              } as? String
            }
        // The Int id wins; otherwise the Long id is narrowed to Int, and -1 is used when neither
        // was found.
        val subId = subscriptionId ?: subscriptionId2?.toInt() ?: -1
        val subscriberId = reflectionHelper.call("getSubscriberId", params) as? String
        val simState = reflectionHelper.call("getSimState", params2) as? Int
        val simSerialNumber = reflectionHelper.call("getSimSerialNumber", params) as? String
        val simOperator = reflectionHelper.call("getSimOperator", params) as? String
        val carrierId = reflectionHelper.call("getSimCarrierId", params) as? Int
        val simOperatorName = reflectionHelper.call("getSimOperatorName", params) as? String
        val networkOperator = reflectionHelper.call("getNetworkOperator", params) as? String
        val networkOperatorName = reflectionHelper.call("getNetworkOperatorName", params) as? String
        val networkCountryIso = reflectionHelper.call("getNetworkCountryIso", params) as? String
        val networkType = reflectionHelper.call("getNetworkType", params) as? Int
        val isNetworkRoaming = reflectionHelper.call("isNetworkRoaming", params) as? Boolean
        SimSnapshot(
            subId,
            index,
            imei,
            subscriberId,
            simState,
            simSerialNumber,
            simOperator,
            carrierId,
            simOperatorName,
            simCountryIso,
            networkOperator,
            networkOperatorName,
            networkCountryIso,
            networkType,
            isNetworkRoaming
        )
      }

      // The first snapshot equal to one already collected ends the scan and returns what was
      // gathered, so arguments that repeat past the real SIMs stop the loop early.
      snapshot?.let {
        if (result.contains(it)) {
          return result
        } else {
          result.add(it)
        }
      }
    }
    return result
  }

  // Returns the subscriber id only when both it and the SIM country ISO are available for the slot.
  fun getValidSubscriberId(ordinal: Number): String? {
    val subscriberId = ReflectionUtils.invokeMethod(
        telephonyManager,
        "getSubscriberId",
        ordinal
    ) as? String
    if (subscriberId.isNullOrEmpty()) {
      return null
    }
    val simCountryIso = ReflectionUtils.invokeMethod(
        telephonyManager,
        "getSimCountryIso",
        ordinal
    ) as? String
    if (simCountryIso.isNullOrEmpty()) {
      return null
    }
    return subscriberId
  }

  /**
   * Built on first use in buildSimSlots and reused by every later call.
   */
  val reflectionHelper: ReflectionHelper by lazy {
    ReflectionHelper(context, telephonyManager)
  }
}
