/*
 * Holds an edit request whose only field is a nullable source string.
 */
package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.dalveren.navigator.JsonModel

data class EditImageRequest(
        val source: String?
) : JsonModel()
