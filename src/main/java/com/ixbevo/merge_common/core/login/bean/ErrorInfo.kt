/*
 * Pairs a numeric error code with a message that may be null.
 */
package com.ixbevo.merge_common.core.login.bean

data class ErrorInfo(val code: Int, val errMsg: String?)
