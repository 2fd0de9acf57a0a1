package com.dalveren.chat.sdk

sealed class RequestBody2 {
    /**
     * jsonString is a property, so the body keeps it.
     */
    class JsonBody(val jsonString: String) : RequestBody2()
}
