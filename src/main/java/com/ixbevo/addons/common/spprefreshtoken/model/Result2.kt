/*
 * Holds either a value or a Failure in one untyped field, so callers check failure before relying
 * on value.
 */
package com.ixbevo.addons.common.spprefreshtoken.model

class Result2<T> private constructor(
    private val result: Any
) {
    companion object {
        fun <T> makeSuccess(value: T?): Result2<T> {
            // A null value is stored as a Success marker, so result never holds null;
            // makeSuccess(null).toString() then gives "Success(Success())".
            return Result2(value ?: Success())
        }

        fun <T> makeFailure(errorCode: Int, errorMsg: String = ""): Result2<T> {
            return Result2(Failure(errorCode, errorMsg))
        }
    }

    val value: T?
        get() = if (result is Failure)
            null
        else
            result as T

    val failure: Failure?
        get() = result as? Failure

    override fun toString(): String {
        return if (result is Failure) {
            result.toString()
        } else {
            "Success($result)"
        }
    }

    class Success {
        override fun toString(): String = "Success()"
    }

    class Failure(val errorCode: Int, val errorMsg: String) {
        override fun toString(): String = "Failure(errorCode:$errorCode, errorMsg:$errorMsg)"
    }
}
