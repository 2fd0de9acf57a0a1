/*
 * Holds an activation outcome: a success flag, a list of process steps that defaults to empty, and
 * error details that are null when absent.
 */
package com.ixbevo.merge_common.core.login.bean

import com.dalnezo.activate.model.ActivateProcess

class ActivateResult2(
    val success: Boolean,
    val processList: List<ActivateProcess> = emptyList(),
    val errorInfo: ErrorInfo? = null
)
