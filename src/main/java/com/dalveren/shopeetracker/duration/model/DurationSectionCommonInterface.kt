package com.dalveren.shopeetracker.duration.model

/**
 * The fields that identify one section of a page; DurationManager joins them into the section's uid.
 */
interface DurationSectionCommonInterface {
    val pageId: String
    val trackerId: Long?
    val positionId: String?
    val sectionId: String?
    val pageType: String?
    val pageSection: String?
    val targetType: String?
    val targetTypeExt: String?
}
