/*
 * Appends a cause's message to the error code's message; a null cause message prints as "null".
 */
package com.dalveren.addons.esim

fun EsimErrorCode.formatWithCause(cause: Throwable): String {
    return "$message Cause: ${cause.message}"
}
