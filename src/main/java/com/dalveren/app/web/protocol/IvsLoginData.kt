/*
 * Holds ivsFlowNo, ivsToken and a loginMethod code, each with a default.
 */
package com.dalveren.app.web.protocol

data class IvsLoginData(
    val ivsFlowNo: String? = "",
    val ivsToken: String? = "",
    val loginMethod: Int = 0
)
