/*
 * Holds a business id, an image id and an optional suffix.
 */
package com.dalveren.react.modules.imageviewv2

data class ImageMMSInfo(val bizId: Int, val imageId: String, val suffix: String?)
