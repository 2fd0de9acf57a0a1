package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.dalveren.navigator.JsonModel

/**
 * The resizeImage bridge call's parameters. The module only checks that they parse; the helper
 * resizes without reading them.
 */
class ResizeImageRequest : JsonModel()
