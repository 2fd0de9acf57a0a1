/*
 * Activation outcome: an integer code matched against the companion constants, a message, and
 * optional step result, appRL and secure token.
 */
package com.dalnezo.activate.model

import androidx.annotation.Keep
import com.dalnezo.activate.core.step.StepResult

@Keep
data class ActivateResult(

    val code: Int,

    val msg: String = "",

    val stepResult: StepResult? = null,

    /** 默认取 appRLResult 并将其清空 */
    val appRL: String? = appRLResult.also { appRLResult = null },

    /** OneKYC 识别用户安全Token **/
    val secureToken: String? = null,

    ){
    companion object {

        const val SUCCESS = 0

        const val ERROR_UNKNOWN = 1

        const val ERROR_REQUEST_GUIDE_FAIL = 2

        const val ERROR_USER_CANCEL = 3

        const val ERROR_UNKNOWN_STEP = 4

        const val ERROR_ACTIVITY_NULL = 5

        /** 开通协议失败 **/
        const val ERROR_REQUEST_UPDATE_TERMS = 5

        /**
         * Consumed once: omitting appRL reads this then nulls it, so the next such result gets
         * null unless it is set again.
         */
        @JvmField
        var appRLResult: String? = null
    }
}
