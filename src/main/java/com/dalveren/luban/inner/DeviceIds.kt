/*
 * Provides two random identifiers, each computed lazily on first access and kept under its own key
 * in the private SharedPreferences file apm_sg. A stored non-empty value is reused; otherwise
 * generateDeviceId makes a new one and saves it.
 */
package com.dalveren.luban.inner

import android.content.Context
import android.util.Base64
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import java.util.UUID

object DeviceIds {
  val deviceId by synchronizedLazy {
    val sharedPreferences =
      AppContext.context?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
    val key = "apm_sg_device_id_default"
    val result = sharedPreferences?.getString(key, "")
    // With a null AppContext.context there are no preferences, so a fresh id is returned but not
    // saved, and a later start yields a different value.
    result?.takeIf { it.isNotEmpty() } ?: run {
      val id = generateDeviceId()
      sharedPreferences?.edit()?.putString(key, id)?.apply()
      id
    }
  }
  val deviceFingerprint by synchronizedLazy {
    val sharedPreferences =
      AppContext.context?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
    val key = "apm_sg_device_fingerprint_default"
    val result = sharedPreferences?.getString(key, "")
    result?.takeIf { it.isNotEmpty() } ?: run {
      val id = generateDeviceId()
      // The generated value is both returned and persisted.
      sharedPreferences?.edit()?.apply {
        putString(key, id)
        apply()
      }
      id
    }
  }

  /**
   * Base64 of the UUID's text: the 36-character string becomes 36 bytes and so 48 Base64
   * characters, and NO_WRAP keeps it on one line.
   */
  fun generateDeviceId(): String {
    val src = UUID.randomUUID().toString()
    val bytes = src.toByteArray(Charsets.UTF_8)
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
  }
}
