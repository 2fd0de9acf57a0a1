/*
 * Holds one non-null ImageData; no import names that type, so Kotlin resolves it within this
 * package.
 */
package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.dalveren.navigator.JsonModel

data class EditImageResponse(
        val image: ImageData
) : JsonModel()
