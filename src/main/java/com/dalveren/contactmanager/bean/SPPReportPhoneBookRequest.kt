/*
 * Request body that sends one page of phone-book entries for a report batch, with each JSON key
 * set by @SerializedName.
 */
package com.dalveren.contactmanager.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SPPReportPhoneBookRequest(
    @SerializedName("report_batch_id")
    val reportBatchId: String,
    @SerializedName("page")
    val page: Int,
    @SerializedName("total_pages")
    val totalPages: Int,
    @SerializedName("phone_book_list")
    val phoneBookList: List<SPPPhoneBookInfo>,
)
