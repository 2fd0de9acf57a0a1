package com.dalveren.shopeetracker.duration.model

import com.google.gson.annotations.SerializedName

/**
 * A section came into view: its duration starts, or resumes when it was shown before on this page.
 */
data class SectionShowModel(
    @SerializedName(value = "page_id", alternate = ["pageId"])
    override val pageId: String = "",
    @SerializedName(value = "tracker_id", alternate = ["trackerId"])
    override val trackerId: Long? = null,
    @SerializedName(value = "position_id", alternate = ["positionId"])
    override val positionId: String? = null,
    @SerializedName(value = "section_id", alternate = ["sectionId"])
    override val sectionId: String? = null,
    @SerializedName(value = "page_type", alternate = ["pageType"])
    override val pageType: String? = null,
    @SerializedName(value = "page_section", alternate = ["pageSection"])
    override val pageSection: String? = null,
    @SerializedName(value = "target_type", alternate = ["targetType"])
    override val targetType: String? = null,
    @SerializedName(value = "target_type_ext", alternate = ["targetTypeExt"])
    override val targetTypeExt: String? = null,
    @SerializedName(value = "target_property", alternate = ["targetProperty"])
    val targetProperty: Map<String, Any?>? = null,
    @SerializedName(value = "target_property_ext", alternate = ["targetPropertyExt"])
    val targetPropertyExt: Map<String, Any?>? = null,
    @SerializedName("data")
    val data: Map<String, Any?>? = null
) : DurationSectionCommonInterface
