/*
 * Gson-mapped response body carrying the term groups under "term_groups".
 */
package com.ixbevo.merge_common.ui.user_terms.bean

import com.google.gson.annotations.SerializedName

data class GetLatestUserTermsResponse(

        @SerializedName("term_groups")
        val termGroups: List<UserTermGroupLocal>
)
