/*
 * Fields logged for a TCP send, with -1, empty or zero defaults.
 */
package com.dalveren.shopeenetwork.common.tcp

data class TcpLogInfo(
    val cmd: Int = -1,
    val netStatus: String = "",
    val sentTime: Long = 0,
    val sentBytesSize: Long = 0,
    val exception: String = ""
)
