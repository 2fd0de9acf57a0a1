/*
 * Implements AbTestProvider by returning null for every key, ignoring defaultValue.
 */
package com.dalveren.luban.inner

import com.dalveren.luban.provider.AbTestProvider

internal class NullAbTestProvider : AbTestProvider {
  override fun getConfig(key: String, defaultValue: String?): String? {
    return null
  }

}
