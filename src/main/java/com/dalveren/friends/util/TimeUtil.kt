/*
 * Formats an epoch-millisecond timestamp in the device's default time zone as yyyy-MM-dd HH:mm:ss,
 * e.g. 0 under UTC gives 1970-01-01 00:00:00.
 */
package com.dalveren.friends.util

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

object TimeUtil {

    //将时间戳（毫秒级）转化为指定格式时间
    @SuppressLint("SimpleDateFormat")
    fun timestampToDate(timestamp: Long): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return simpleDateFormat.format(Date(timestamp))
    }
}
