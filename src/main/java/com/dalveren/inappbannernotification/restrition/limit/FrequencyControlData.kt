/*
 * Frequency limits that Gson reads from JSON. They are grouped by category, with optional campaign
 * rules holding date lists, and by content type.
 */
package com.dalveren.inappbannernotification.restrition.limit

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal class FrequencyControlData(
    @SerializedName("category_control")
    val categoryControl: List<CategoryControl>? = null,
    @SerializedName("content_type_control")
    val contentTypeControl: List<ContentTypeControl>? = null,
) {

    @Keep
    data class ContentTypeControl(
        @SerializedName("content_type")
        val contentType: Int? = null,
        @SerializedName("limit")
        val limit: Int? = null,
    )

    @Keep
    data class CategoryControl(
        @SerializedName("category")
        val category: Int? = null,
        @SerializedName("limit")
        val limit: Int? = null,
        @SerializedName("campaign_control")
        val campaignControl: List<CampaignControl>? = null,
    )

    @Keep
    data class CampaignControl(
        @SerializedName("date_list")
        val dateList: List<String>? = null,
        @SerializedName("limit")
        val limit: Int? = null,
    )

    companion object {
        /**
         * Built-in configuration with one category rule, which holds one campaign rule with limit
         * 2. It also has three content-type rules, each with limit 1.
         */
        val DEFAULT = FrequencyControlData(
            categoryControl = listOf(
                CategoryControl(
                    category = 2,
                    limit = 1,
                    campaignControl = listOf(
                        CampaignControl(
                            dateList = listOf("0909", "1010", "1111", "1212"),
                            limit = 2,
                        ),
                    ),
                ),
            ),
            contentTypeControl = listOf(
                ContentTypeControl(
                    contentType = 10,
                    limit = 1,
                ),
                ContentTypeControl(
                    contentType = 32,
                    limit = 1,
                ),
                ContentTypeControl(
                    contentType = 39,
                    limit = 1,
                ),
            ),
        )
    }
}
