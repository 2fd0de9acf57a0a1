package com.dalveren.multifunctionalcamera.react.protocol

import com.dalveren.react.sdk.view.protocol.WritableResult

/**
 * One result of the camera view: the mode that produced it (the activeConfig mode) and its payload.
 * ResultEvent sends it to React as {"mode": mode, "result": result's map}.
 */
class MultiCameraResult<T : WritableResult>(val mode: Int, val result: T)
