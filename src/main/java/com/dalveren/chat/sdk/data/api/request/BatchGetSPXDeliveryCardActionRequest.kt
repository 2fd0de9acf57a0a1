/*
 * Request body that fetches delivery card actions for several orders in one call.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * The list is sent under the JSON key order_id_list_data.
 */
data class BatchGetSPXDeliveryCardActionRequest(
    @SerializedName("order_id_list_data") val orderIdListData: List<OrderIDListData>,
)
