/*
 * Subclasses Glide's AppGlideModule and adds no configuration of its own.
 */
package com.dalveren.sz.bizcommon.rn.fastimage;

public final class FastImageGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
