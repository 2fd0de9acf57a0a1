/*
 * Holds a single non-null Int field, creationTimeLimit, with no default value.
 */
package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.dalveren.navigator.JsonModel

data class GetRecentImageRequest(
        val creationTimeLimit: Int
) : JsonModel()
