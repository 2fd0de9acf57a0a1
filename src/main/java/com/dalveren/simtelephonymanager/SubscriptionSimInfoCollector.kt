/*
 * Builds SIM snapshots from the active subscription list when READ_PHONE_STATE is granted. When
 * that yields nothing, it falls back to the inherited reflective slot probing. Per-field values
 * come from a reader object chosen once by SDK level, while the slot index comes from a static
 * helper. After the parent's system listener links, it also registers a subscription-change
 * listener, using a shared flag to guard against double registration.
 */
package com.dalveren.simtelephonymanager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SubscriptionManager
import androidx.core.content.ContextCompat

open class SubscriptionSimInfoCollector(context: Context) : LegacySimInfoCollector(context) {

  val subscriptionManager: SubscriptionManager = context
      .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager

  /**
   * Branches are checked newest first, so the highest matching level wins; for example, SDK 29
   * takes the Q branch and gets CarrierSimInfo.
   */
  val subInfoReader = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> NetworkSimInfo(
        telephonyManager, subscriptionManager
    )
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> CarrierSimInfo(
        telephonyManager, subscriptionManager
    )
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> ImeiSimInfo(
        telephonyManager, subscriptionManager
    )
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> ReflectiveSimInfo(
        telephonyManager, subscriptionManager
    )
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> DeviceIdSubscriptionInfo(
        telephonyManager, subscriptionManager
    )
    else -> SubscriptionReflectionInfo(telephonyManager, subscriptionManager)
  }

  @SuppressLint("MissingPermission")
  final override fun buildSimSlots(): ArrayList<SimSnapshot> {
    // Without the permission the result is null, which sends control to the parent's reflective
    // probe.
    val result = if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
      // A null list is treated as empty, which also leads to the fallback.
      val subscriptionInfo = subscriptionManager.activeSubscriptionInfoList ?: emptyList()
      val result = ArrayList<SimSnapshot>(subscriptionInfo.size)
      subscriptionInfo.forEach {
        val subscriptionId = subInfoReader.getSubscriptionId(it)
        // Read through SubscriptionReflectionInfo directly, so the slot index does not depend on
        // the reader chosen above.
        val simSlotIndex = SubscriptionReflectionInfo.getSimSlotIndex(it)
        val imei = subInfoReader.getImei(it)
        val simState = subInfoReader.getSimState(it)
        val simSerialNumber = subInfoReader.getSimSerialNumber(it)
        val simOperator = subInfoReader.getSimOperator(it)
        val simCarrierId = subInfoReader.getCarrierId(it)
        val simOperatorName = subInfoReader.getSimOperatorName(it)
        val simCountryIso = it.countryIso
        val networkOperator = subInfoReader.getNetworkOperator(it)
        val networkOperatorName = subInfoReader.getNetworkOperatorName(it)
        val networkCountryIso = subInfoReader.getNetworkCountryIso(it)
        val networkType = subInfoReader.getNetworkType(it)
        val isNetworkRoaming = subInfoReader.isNetworkRoaming(it)
        // subscriberId is left null on this path, unlike on the reflective path.
        SimSnapshot(
          subscriptionId,
          simSlotIndex,
          imei,
          null,
          simState,
          simSerialNumber,
          simOperator,
          simCarrierId,
          simOperatorName,
          simCountryIso,
          networkOperator,
          networkOperatorName,
          networkCountryIso,
          networkType,
          isNetworkRoaming
        ).let { snapshotInfo ->
          result += snapshotInfo
        }
      }
      result
    } else {
      null
    }
    // The parent probe runs when the permission is missing or there are no active subscriptions.
    return if (result.isNullOrEmpty()) {
      super.buildSimSlots()
    } else {
      result
    }
  }

  final override fun linkSystemListener(): Boolean {
    // The && short-circuits, so the subscription listener is registered only after the parent link
    // succeeds.
    return super.linkSystemListener() &&
        registerSubscriptionListener()
  }

  /**
   * True once a subscription listener has been added; registerSubscriptionListener here and in
   * subclasses read and set it.
   */
  var listenerRegistered2 = false

  open fun registerSubscriptionListener(): Boolean {
    return if (listenerRegistered2) {
      true
    } else {
      // A failed add leaves the flag false, so a later call retries.
      listenerRegistered2 = try {
        subscriptionManager.addOnSubscriptionsChangedListener(listenerLazy)
        true
      } catch (e: Throwable) {
        false
      }
      listenerRegistered2
    }
  }

  /**
   * Built on first use and then reused, so every registration passes the same listener instance.
   */
  protected val listenerLazy: SubscriptionChangeListener by lazy {
    SubscriptionChangeListener(this)
  }
}
