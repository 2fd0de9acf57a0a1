/*
 * One term record: group id, integer status and a long version.
 */
package com.dalnezo.activate.model

import androidx.annotation.Keep

@Keep
data class UserTerm(

    val groupId: Int,

    val status: Int,

    val version: Long,

)
