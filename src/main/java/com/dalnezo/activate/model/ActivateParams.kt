/*
 * Activation inputs: a nullable user term list, which must be passed, plus deep link and CPF
 * strings that default to null.
 */
package com.dalnezo.activate.model

import androidx.annotation.Keep

@Keep
data class ActivateParams(

    val userTerms: List<UserTerm>?,

    val deepLinkUrl: String? = null,

    /**
     * 用户cpf号
     */
    val cpfNumber: String? = null,

    /**
     * 用户cpf号（原始值）
     */
    val rawCpfNumber: String? = null


)
