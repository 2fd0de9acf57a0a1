/*
 * Adds the tracker's configured SSL pins to an OkHttp client builder, only once the tracker is
 * initialized; each pair holds a host pattern and a pin.
 */
package com.dalveren.luban.trackerinternal.base.utils

import android.util.Pair
import com.dalveren.luban.trackerinternal.Tracker
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient

internal object CertificatePinningConfigurer {
  fun pinCertificates(clientBuilder: OkHttpClient.Builder) {
    try {
      if (!Tracker.getInstance().initialized) return
      val pinnerBuilder = CertificatePinner.Builder()
      Tracker.getInstance().sslPins?.let { pins ->
        for (pair in pins) {
          pinnerBuilder.add(pair.first as String, pair.second as String)
          // The pinner is rebuilt after each pair, so the client ends with every pin added so far.
          clientBuilder.certificatePinner(pinnerBuilder.build())
        }
      }
    } catch (t: Throwable) {
      // Any error is swallowed, leaving the builder unpinned.
      t.message
    }
  }
}
