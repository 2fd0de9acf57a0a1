/*
 * Lists the outcomes of review operations, each with a numeric code and a message that are sent
 * back over the bridge. toDataResponse turns SUCCESS into a plain success ApiResult and turns
 * every other constant into a failure that carries its code and message. For example,
 * FEATURE_TOGGLE_OFF gives code 4 with "Feature toggle is OFF".
 */
package com.dalveren.addon.inappreview.proto

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel

enum class InAppReviewResult(
    val value: Int,
    val message: String
) {

    NOT_OPERATIONAL(
        value = -1,
        message = "The provider is not operational",
    ),
    SUCCESS(
        value = 0,
        message = "Successful",
    ),
    BRIDGE_CALL_ERROR(
        value = 1,
        message = "Bridge call failure",
    ),
    INVALID_REQUEST(
        value = 2,
        message = "Invalid request",
    ),
    UNKNOWN_ERROR(
        value = 3,
        message = "Unknown error",
    ),
    FEATURE_TOGGLE_OFF(
        value = 4,
        message = "Feature toggle is OFF",
    ),
    PLAY_STORE_NOT_FOUND(
        value = 5,
        message = "Play Store not found",
    ),
    INTERNET_UNAVAILABLE(
        value = 6,
        message = "Device is not connected to the internet",
    ),
    /**
     * The two frequency-limit outcomes use codes from 1001, apart from the general codes -1 to 6.
     */
    SESSION_QUOTA_EXCEEDED(
        value = 1001,
        message = "Session quota exceeded",
    ),
    RATING_DISPLAY_INTERVAL(
        value = 1002,
        message = "Within rating display interval",
    );

    companion object

    /**
     * Only SUCCESS drops its code and message. NOT_OPERATIONAL, although negative, is still sent
     * as failure code -1.
     */
    fun toDataResponse(): ApiResult<JsonModel> {
        return if (this == SUCCESS) {
            ApiResult.success()
        } else {
            ApiResult.failureWithCode(value, message)
        }
    }
}
