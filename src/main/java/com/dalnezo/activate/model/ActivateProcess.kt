/*
 * One activation step: its business data string, an integer type, and whether the step may be
 * skipped.
 */
package com.dalnezo.activate.model

import androidx.annotation.Keep

@Keep
data class ActivateProcess(

        /**
         * 业务数据
         */
        val businessData: String,

        val type: Int,

        /**
         * false 不跳过该流程 true 跳过该流程
         */
        val isOptional: Boolean,

)
