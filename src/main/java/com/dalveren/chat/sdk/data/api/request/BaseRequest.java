/*
 * Base for request objects that gives each instance its own random RequestId at construction. The
 * field is final, so the id never changes afterwards.
 */
package com.dalveren.chat.sdk.data.api.request;

import org.jetbrains.annotations.NotNull;

public abstract class BaseRequest {
    @NotNull
    public final RequestId requestId = new RequestId();

    public BaseRequest() {
    }

    @NotNull
    public RequestId getRequestId() {
        return this.requestId;
    }
}
