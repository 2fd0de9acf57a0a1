/*
 * Holds the optional Hermes adapter and reports the JS engine type. Because isEnableNewHermes is
 * always true, getJSEngineType always returns hermes_hbc90.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.hermes.IHermesAdapter

object DREHermesAdapter {

  @JvmStatic
  var hermesAdapter: IHermesAdapter? = null

  @JvmStatic
  val isEnableNewHermes: Boolean by lazy {
    true
  }

  /**
   * Cached on first read, so an adapter assigned afterwards is not reflected here.
   */
  @JvmStatic
  val isHermes: Boolean by lazy {
    hermesAdapter?.isHermes ?: false
  }

  fun getJSEngineType(): String {
    return if (isEnableNewHermes) {
      "hermes_hbc90"
    } else {
      if (hermesAdapter?.isHermes == true) {
        "hermes"
      } else {
        ""
      }
    }
  }
}
