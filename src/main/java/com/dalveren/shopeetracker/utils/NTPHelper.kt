package com.dalveren.shopeetracker.utils

import android.os.SystemClock
import com.dalveren.shopeetracker.ShopeeTracker
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Corrects event times by the offset between the device clock and an NTP server's, once NTP is on
 * and a refresh has succeeded. The server is named by the setting "shopeetracker.ntp_host"; with
 * none set nothing is asked and times stay as the device gives them.
 */
object NTPHelper {

    private const val NTP_PORT = 123
    private const val NTP_PACKET_SIZE = 48
    private const val OFFSET_1900_TO_1970 = 2208988800L
    private const val TIMEOUT_MS = 5000

    @Volatile
    private var offsetMillis: Long? = null

    /**
     * The time to report for a device time, and whether it was corrected by NTP.
     */
    @JvmStatic
    fun getTimeStamp(deviceTime: Long): Pair<Long, Boolean> {
        val offset = offsetMillis
        val enabled = ShopeeTracker.isInitialized() && ShopeeTracker.getInstance().isEnableNtp
        return if (enabled && offset != null) {
            Pair(deviceTime + offset, true)
        } else {
            Pair(deviceTime, false)
        }
    }

    /**
     * Asks the NTP server for its time (SNTP) and keeps the clock offset; a failure keeps the old one.
     */
    @JvmStatic
    fun refreshNtpTime() {
        val host = System.getProperty("shopeetracker.ntp_host", "")
        if (host.isNullOrEmpty()) return
        try {
            DatagramSocket().use { socket ->
                socket.soTimeout = TIMEOUT_MS
                val buffer = ByteArray(NTP_PACKET_SIZE)
                // LI 0, version 3, mode 3 (client)
                buffer[0] = 0x1B
                val address = InetAddress.getByName(host)
                val requestTime = System.currentTimeMillis()
                val requestTicks = SystemClock.elapsedRealtime()
                socket.send(DatagramPacket(buffer, buffer.size, address, NTP_PORT))
                val response = DatagramPacket(buffer, buffer.size)
                socket.receive(response)
                val responseTicks = SystemClock.elapsedRealtime()
                val responseTime = requestTime + (responseTicks - requestTicks)
                val receiveTime = readTimeStamp(buffer, 32)
                val transmitTime = readTimeStamp(buffer, 40)
                offsetMillis = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2
            }
        } catch (e: Exception) {
            Logger.debug(e)
        }
    }

    private fun readTimeStamp(buffer: ByteArray, offset: Int): Long {
        val seconds = read32(buffer, offset)
        val fraction = read32(buffer, offset + 4)
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L
    }

    private fun read32(buffer: ByteArray, offset: Int): Long {
        var value = 0L
        for (i in 0 until 4) {
            value = (value shl 8) or (buffer[offset + i].toLong() and 0xFF)
        }
        return value
    }
}
