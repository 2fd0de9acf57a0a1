/*
 * Immutable holder for a single auth code string, compared by value.
 */
package com.dalveren.dalnezo.token.auth.interv.bean

data class SppAuthData(
    val authCode: String
)
