/*
 * Passes on the result of optional<Launch2ModuleApi>() unchanged, with no fallback, so the launch
 * module may be null.
 */
package com.dalveren.luban.inner

import com.dalveren.luban.api.launch2.Launch2ModuleApi
import com.dalveren.luban.common.spear.optional

internal object Launch2ModuleProvider : () -> Launch2ModuleApi? {
  override fun invoke(): Launch2ModuleApi? {
      return optional<Launch2ModuleApi>()
  }
}
