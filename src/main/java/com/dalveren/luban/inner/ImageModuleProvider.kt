/*
 * Supplies the image module: the result of optional<ImageModuleApi>() when it is non-null,
 * otherwise a new ImageModuleImpl, so the result is never null.
 */
package com.dalveren.luban.inner

import com.dalveren.luban.api.image.ImageModuleApi
import com.dalveren.luban.api.image.ImageModuleImpl
import com.dalveren.luban.common.spear.optional

internal object ImageModuleProvider : () -> ImageModuleApi {
  override fun invoke(): ImageModuleApi {
    return optional<ImageModuleApi>() ?: ImageModuleImpl()
  }
}
