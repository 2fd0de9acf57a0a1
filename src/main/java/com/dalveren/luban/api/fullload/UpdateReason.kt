package com.dalveren.luban.api.fullload

/**
 * Why a load stage was recorded; value is the text shown in logs and the debug output.
 */
enum class UpdateReason(val value: String) {
    NO_UPDATE("no_update"),
    SKELETON_SCREEN("skeleton_screen"),
    IMAGE_CHANGE("image_change"),
    AREA_RATE_CHANGE("area_rate_change")
}
