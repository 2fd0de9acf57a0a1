/*
 * Holds photo-capture options as integer modes and flags, each defaulting to zero, false or a
 * default ImgOutputData.
 */
package com.dalveren.multifunctionalcamera.react.protocol

data class TakePhotoRequestConfig(
    val flashMode: Int = 0,
    val facingMode: Int = 0,
    val output: ImgOutputData = ImgOutputData(),
    val saveToDeviceAlbum: Boolean = false,
    val preferredDeviceOrientation: Int = 0,
    val shouldSelectBiggest: Boolean = false
)
