/*
 * Request for a page of messages, built from a load direction.
 */
package com.dalveren.chat.sdk.data.api.request

import com.dalveren.chat.sdk.domain.constant.MessageLoadDirection

class PagedMessagesRequest(
    type: MessageLoadDirection,
) : BaseRequest() {
    init {
        // All three directions end in Unit, so the request comes out the same whichever one is
        // passed.
        when (type) {
            MessageLoadDirection.NEWER_ONLY,
            MessageLoadDirection.OLDER_ONLY,
            MessageLoadDirection.NEWER_AND_OLDER -> Unit
        }
    }
}
