package com.dalveren.app.tracking.trackingv3.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The "info" of a v3 tracking event: what was done ([operation]) where ([pageType], [pageSection],
 * [targetType]), with its [data]. Gson writes it with the field names that V3Formatter reads.
 */
class Info(
        @SerializedName("operation") val operation: String?,
        @SerializedName("page_type") val pageType: String?,
        @SerializedName("page_section") val pageSection: String?,
        @SerializedName("target_type") val targetType: String?,
        @SerializedName("data") val data: Any?
) {

    fun isClickEvent(): Boolean = OPERATION_CLICK == operation

    class InfoBuilder {
        var pageType: String? = null
            private set
        var pageSection: String? = null
            private set
        var targetType: String? = null
            private set
        var operation: String? = null
            private set
        var data: JsonObject? = null
            private set

        fun withPageType(pageType: String?): InfoBuilder = apply { this.pageType = pageType }

        fun withPageSection(pageSection: String?): InfoBuilder = apply { this.pageSection = pageSection }

        fun withTargetType(targetType: String?): InfoBuilder = apply { this.targetType = targetType }

        fun withOperation(operation: String?): InfoBuilder = apply { this.operation = operation }

        fun withData(data: JsonObject?): InfoBuilder = apply { this.data = data }

        /** An impression's viewed objects as the event's data, written the way Gson writes the model. */
        fun withData(data: ImpressionData): InfoBuilder = withData(Gson().toJsonTree(data).asJsonObject)

        fun build(): Info = Info(operation, pageType, pageSection, targetType, data)

        /** Builds with the given operation and data in place of the builder's own. */
        fun build(operation: String?, data: Any?): Info = Info(operation, pageType, pageSection, targetType, data)

        companion object {
            @JvmStatic
            fun builder(): InfoBuilder = InfoBuilder()
        }
    }

    companion object {
        const val OPERATION_CLICK = "click"
        const val OPERATION_IMPRESSION = "impression"
        const val OPERATION_VIEW = "view"

        @JvmStatic
        fun click(builder: InfoBuilder, data: JsonObject?): Info = builder.build(OPERATION_CLICK, data)

        @JvmStatic
        fun action(operation: String, builder: InfoBuilder, data: JsonObject?): Info =
                builder.build(operation, data)

        @JvmStatic
        fun view(builder: InfoBuilder, data: JsonObject?): Info = builder.build(OPERATION_VIEW, data)

        @JvmStatic
        fun impression(builder: InfoBuilder, data: JsonObject?): Info =
                builder.build(OPERATION_IMPRESSION, data)

        /** The objects seen go under data.viewed_objects. */
        @JvmStatic
        fun impression(builder: InfoBuilder, viewedObjects: List<JsonObject>): Info =
                builder.build(OPERATION_IMPRESSION, ImpressionData(viewedObjects))
    }
}
