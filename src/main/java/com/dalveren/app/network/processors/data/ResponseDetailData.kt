/*
 * Carries a response's error code with an optional message and payload.
 */
package com.dalveren.app.network.processors.data

data class ResponseDetailData<T>(
    val errorCode: Int,
    val errorMessage: String?,
    val data: T?
)
