/*
 * Immutable holder for one secure token string, set at construction.
 */
package com.dalveren.dalnezo.auth.password.model.bean

class PinVerifyResultModel constructor(
    val secureToken: String,
)
