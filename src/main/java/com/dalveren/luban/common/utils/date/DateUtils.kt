package com.dalveren.luban.common.utils.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    private const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS"

    /**
     * Formats date in the device's time zone. A new formatter is made per call, since
     * SimpleDateFormat is not thread-safe.
     */
    @JvmStatic
    fun formatDate(date: Date): String {
        return SimpleDateFormat(DATE_PATTERN, Locale.US).format(date)
    }
}
