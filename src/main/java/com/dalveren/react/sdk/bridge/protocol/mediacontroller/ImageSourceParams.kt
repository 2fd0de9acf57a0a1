package com.dalveren.react.sdk.bridge.protocol.mediacontroller

/**
 * The sourceOption of GetImageRequest, parsed from the page's request. The host reads no field of it: the request's
 * source alone picks the album or the camera.
 */
class ImageSourceParams
