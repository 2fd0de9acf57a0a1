package com.dalveren.app.tracking.splogger.entity

/**
 * Page view data: logged when a screen is resumed
 *
 * @property pageName  the screen's class name
 * @property description  the screen's tracking description, null when it has none
 */
data class UPVData(
        val pageName: String,
        val description: String?
)
