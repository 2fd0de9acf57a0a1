package com.dalveren.core.imageloader.mms

/**
 * Mms information carrier
 */
data class MMSInfo(val bizId: Int, val imageId: String, val suffix: String?)
