/*
 * Holds a token together with the error code and message reported for it.
 */
package com.dalveren.dalnezo.auth.auth.core.bean

class TokenErrorInfo(
    val token: String,
    val errorCode: Int,
    val errorMessage: String
)
