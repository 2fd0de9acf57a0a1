package com.dalveren.multifunctionalcamera.react.protocol

import com.dalveren.react.sdkv2.view.protocol.WritableResult

/**
 * MultiCameraResult for the sdkv2 view protocol: the mode that produced the result and its payload.
 */
class MultiCameraResultV2<T : WritableResult>(val mode: Int, val result: T)
