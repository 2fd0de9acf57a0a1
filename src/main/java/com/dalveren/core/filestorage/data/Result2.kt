/*
 * Carries either a success value or a failure's text reason.
 */
package com.dalveren.core.filestorage.data

sealed class Result2<out T> {
    data class Success<out T>(val value: T) : Result2<T>()
    data class Failure<out T>(val reason: String) : Result2<T>()
}
