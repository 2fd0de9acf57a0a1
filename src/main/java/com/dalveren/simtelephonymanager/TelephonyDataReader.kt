/*
 * Reads one SIM's fields straight from TelephonyManager into a single SimSnapshot, with each read
 * wrapped so that a thrown exception becomes null. buildSimInfo calls the open hooks readSubId,
 * getSlotIndex, readDeviceId and getCarrierId, so subclasses replace only those pieces.
 */
package com.dalveren.simtelephonymanager

import android.annotation.SuppressLint
import android.telephony.TelephonyManager

open class TelephonyDataReader(tm: TelephonyManager) : TelephonyBase(tm) {

  /**
   * Parses the subscriber id text as an Int; an exception, a null value or text outside the Int
   * range gives Int.MAX_VALUE as the no-id value.
   */
  @SuppressLint(value = ["MissingPermission", "HardwareIds"])
  open fun readSubId() = runCatching {
    telephonyManager.subscriberId
  }.getOrNull()?.toIntOrNull() ?: Int.MAX_VALUE

  @SuppressLint(value = ["MissingPermission", "HardwareIds"])
  open fun readDeviceId() = runCatching {
    telephonyManager.deviceId
  }.getOrNull()

  /**
   * No carrier id at this level; subclasses may supply one.
   */
  open fun getCarrierId(): Int? = null

  /**
   * Every id maps to slot 0 unless a subclass overrides this.
   */
  open fun getSlotIndex(slot: Int) = 0

  fun buildSimInfo(): SimSnapshot {
    val subId = readSubId()
    // The slot is derived from the id just read, so readSubId must run first.
    val slotIndex = getSlotIndex(subId)
    val deviceId = readDeviceId()
    val simState = runCatching {
      telephonyManager.simState
    }.getOrNull()
    val simSerialNumber = runCatching {
      telephonyManager.simSerialNumber
    }.getOrNull()
    val simOperator = runCatching {
      telephonyManager.simOperator
    }.getOrNull()
    val simCarrierId = getCarrierId()
    val simOperatorName = runCatching {
      telephonyManager.simOperatorName
    }.getOrNull()
    val simCountryIso = runCatching {
      telephonyManager.simCountryIso
    }.getOrNull()
    val networkOperator = runCatching {
      telephonyManager.networkOperator
    }.getOrNull()
    val networkOperatorName = runCatching {
      telephonyManager.networkOperatorName
    }.getOrNull()
    val networkCountryIso = runCatching {
      telephonyManager.networkCountryIso
    }.getOrNull()
    val networkType = runCatching {
      telephonyManager.networkType
    }.getOrNull()
    val isNetworkRoaming = runCatching {
      telephonyManager.isNetworkRoaming
    }.getOrNull()
    return SimSnapshot(
      subId,
      slotIndex,
      deviceId,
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
    )
  }
}
