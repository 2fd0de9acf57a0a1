package com.dalveren.app.dynamic.wrapper

/**
 * The dynamic pages' image picker (pick an image, then read its QR code) under the name its
 * callers use: DynamicPickAndExtract is the class.
 */
typealias ImagePickerWrapper = DynamicPickAndExtract
