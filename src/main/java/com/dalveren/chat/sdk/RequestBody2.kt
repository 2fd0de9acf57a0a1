package com.dalveren.chat.sdk

sealed class RequestBody2 {
    /**
     * jsonString is not a property, so the body does not keep it.
     */
    class JsonBody(jsonString: String) : RequestBody2()
}
