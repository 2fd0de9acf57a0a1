/*
 * Builds one device identifier and caches it both in a field and in shared preferences, so it is
 * computed at most once while non-empty. getFingerprint tries the field, then the stored value,
 * then joins the device id, the Android id and the serial. All context access goes through
 * Tracker.getInstance().
 */
package com.dalveren.luban.trackerinternal.base.deviceinfo

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.dalveren.luban.trackerinternal.Tracker
import com.dalveren.react.sdk.LoggerHolder

object DeviceFingerprint {
  private var fingerprint = ""

  private val ModelSupplier: () -> String = { Build.MODEL }
  private val model by lazy(ModelSupplier)

  private val ManufacturerSupplier: () -> String = { Build.MANUFACTURER }
  private val manufacturer by lazy(ManufacturerSupplier)

  fun getFingerprint(): String {
    // An empty field means the value has not been computed yet.
    if (fingerprint.isNotEmpty()) return fingerprint

    val spFingerPrint = sharedPreferences.getString("ShopeeTracker_fingerPrint", "") ?: ""
    if (spFingerPrint.isNotEmpty()) {
      fingerprint = spFingerPrint
    } else {
      val deviceId: String =
        try {
          val telephonyManager = Tracker.getInstance()
              .appContext
              .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
          telephonyManager?.deviceId ?: ""
        } catch (e: Exception) {
          LoggerHolder.logLevel
          ""
        }
      val androidId: String = Settings.Secure.getString(
          Tracker.getInstance().appContext.getContentResolver(), Settings.Secure.ANDROID_ID)
      // Empty parts are skipped and the rest are joined with underscores. For example, no device
      // id, Android id "a1" and serial "s9" give "a1_s9".
      var fp = deviceId
      if (androidId.isNotEmpty()) {
        fp = if (fp.isEmpty()) {
          androidId
        } else {
          "${fp}_$androidId"
        }
      }
      // From API 26 the serial comes from getSerial, which can throw without the phone-state
      // permission. A failure there yields an empty part.
      val serial: String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          try {
            Build.getSerial()
          } catch (e: Exception) {
            LoggerHolder.logLevel
            ""
          }
        } else {
          Build.SERIAL
        }
      if (serial.isNotEmpty()) {
        fp = if (fp.isEmpty()) {
          serial
        } else {
          "${fp}_$serial"
        }
      }
      // If all three parts were empty, an empty string is stored. The checks above treat that as
      // missing, so the next call recomputes.
      fingerprint = fp
      sharedPreferences.edit().putString(
          "ShopeeTracker_fingerPrint", fingerprint).apply()
    }

    return fingerprint
  }

  private object SharedPreferencesSupplier : Function0<SharedPreferences> {
    override fun invoke(): SharedPreferences {
      return Tracker.getInstance()
          .appContext
          .getSharedPreferences("ShopeeTracker_DeviceInfoManager", Context.MODE_PRIVATE)
    }
  }

  private val sharedPreferences by lazy(SharedPreferencesSupplier)
}
