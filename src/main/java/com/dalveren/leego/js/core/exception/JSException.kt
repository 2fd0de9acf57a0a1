package com.dalveren.leego.js.core.exception

/**
 * An error raised by a bundle's JavaScript, carrying the JS error's message.
 */
class JSException(message: String?) : RuntimeException(message)
