package com.dalveren.chat.sdk.data.utils

/**
 * The list itself, or null when it is empty.
 */
fun <T> List<T>.orNull(): List<T>? = ifEmpty { null }
