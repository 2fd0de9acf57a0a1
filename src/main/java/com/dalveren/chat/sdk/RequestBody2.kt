package com.dalveren.chat.sdk

sealed class RequestBody {
    /**
     * jsonString is not a property, so the body does not keep it.
     */
    class JsonBody(jsonString: String) : RequestBody()
}
