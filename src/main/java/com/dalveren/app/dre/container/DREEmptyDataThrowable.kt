/*
 * Exception carrying a message and optional cause for empty data.
 */
package com.dalveren.app.dre.container

class DREEmptyDataThrowable(message: String, cause: Throwable? = null) : Throwable(message, cause)
