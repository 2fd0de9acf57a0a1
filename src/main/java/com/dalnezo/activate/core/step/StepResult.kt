/*
 * Carries a step's raw code and message. Equality and hash use both fields, and toString prints
 * them under the ActivateStepResult label.
 */
package com.dalnezo.activate.core.step

data class StepResult(
    val code: Int,
    val msg: String
) {
    override fun toString(): String {
        return "ActivateStepResult(code=$code, msg=$msg)"
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is StepResult -> false
            code != other.code -> false
            msg != other.msg -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + msg.hashCode()
        return result
    }
}
