/*
 * Queries one NTP server over UDP and turns its reply into a clock offset for the app. requestTime
 * builds a 48-byte client request and sends it. It reads the server's three timestamps and checks
 * root delay, root dispersion, mode, stratum, leap indicator, round-trip delay and the echoed
 * origin time. On success it stores a corrected time paired with the monotonic clock through
 * applyResult, then derives the public offset through updateOffset. Callers add getOffset to
 * System.currentTimeMillis to get server time.
 */
package com.dalveren.shpssdk.ntp;

import android.os.SystemClock;

import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.risk.LogUtils2;
import com.dalveren.shpssdk.ConfigClient;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

class SntpClient {

    /**
     * NTP messages are 48 bytes; requestTime reuses one buffer for both the request and the
     * response.
     */
    private static final int PACKET_LENGTH = 48;

    private static final int LEAP_MASK = 0x3;

    private static final int LEAP_NO_SYNC = 3;

    private static final int NTP_VERSION = 4;

    private static final int TIMESTAMP_BYTES = 8;

    private static final int NTP_PORT = 123;

    /**
     * Seconds from the NTP epoch (1900) to the Unix epoch (1970); readTimestamp subtracts it and
     * writeTimestamp adds it.
     */
    private static final long NTP_UNIX_EPOCH_DELTA = 2208988800L;

    private static final int NO_FLAGS = 0x00;

    public static final int NTP_MODE_UNSPECIFIED = 0;

    public static final int NTP_MODE_SYMMETRIC_ACTIVE = 1;

    public static final int NTP_MODE_SYMMETRIC_PASSIVE = 2;

    public static final int NTP_MODE_CLIENT = 3;

    public static final int NTP_MODE_SERVER = 4;

    public static final int NTP_MODE_BROADCAST = 5;

    public static final int NTP_MODE_CONTROL = 6;

    public static final int NTP_MODE_PRIVATE = 7;

    public static final int NTP_MODE_8 = 8;

    /**
     * In the NTP layout, bytes 24, 32 and 40 hold the originate, receive and transmit timestamps;
     * requestTime reads them in that order and writes its own send time at 40.
     */
    private static final int RECEIVE_TIMESTAMP_OFFSET = 24;

    private static final int TRANSMIT_TIMESTAMP_OFFSET = 32;

    private static final int REQUEST_TIMESTAMP_OFFSET = 40;

    /**
     * Milliseconds to add to System.currentTimeMillis to get server time; 0 until updateOffset
     * runs after a successful request.
     */
    public long offset = 0;

    /**
     * The monotonic time of the last accepted response, paired with lastCorrectedTime so
     * updateOffset can move the corrected time forward by ticks that wall-clock changes don't
     * affect.
     */
    private final AtomicLong lastElapsedRealtime = new AtomicLong();

    private final AtomicLong lastCorrectedTime = new AtomicLong();

    private final AtomicBoolean synced = new AtomicBoolean(false);

    public SntpClient() {
    }

    private int toUnsignedByte(byte value) {
        return value & 0xFF;
    }

    // Converts an NTP 16.16 fixed-point value in seconds to milliseconds.
    private double fromFixedPoint(long value) {
        // Dividing by 65.536 equals multiplying by 1000/65536, so 0x00010000 (1.0 s) gives 1000.0
        // ms.
        return value / 65.536;
    }

    private boolean hasRequiredApi() {
        try {
            Class cls = Class.forName(StringDecoder.decode("141812071A1C115B1C16035801100D015B3B001B141007331A0718140252331C101911", "uvvuuuuuu"));
            cls.getDeclaredField(StringDecoder.decode("36222425323B352F","uwvwwuvvw"));
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private boolean isSupported() {
        try {
            Class.forName(StringDecoder.decode("060218581913015B271004190305151038141B16111305", "uwvvwvuuu"));
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private long readInt32(byte[] input, int offset) {
        // Big-endian unsigned 32-bit read, widened to long so values at or above 2^31 stay
        // positive, e.g. FF FF FF FF gives 4294967295.
        return ((long) toUnsignedByte(input[offset]) << 24)
                + ((long) toUnsignedByte(input[offset + 1]) << 16)
                + ((long) toUnsignedByte(input[offset + 2]) << 8)
                + (long) toUnsignedByte(input[offset + 3]);
    }

    private long readTimestamp(byte[] input, int offset) {
        long seconds = readInt32(input, offset);
        long fraction = readInt32(input, offset + 4);
        // Example: seconds 2208988801 and fraction 0x80000000 give (1 * 1000) + (2147483648 * 1000
        // / 2^32) = 1000 + 500 = 1500 ms.
        long value = ((seconds - NTP_UNIX_EPOCH_DELTA) * 1000) + ((fraction * 1000) / 0x1_0000_0000L);

        return value;
    }

    // Writes a Unix time in milliseconds as an NTP timestamp; the lowest byte is random.
    private void writeTimestamp(byte[] buffer, int offset, long timestamp) {
        long delta = timestamp / 1000;
        long value = delta + NTP_UNIX_EPOCH_DELTA;
        buffer[offset++] = (byte) (value >> 24);
        buffer[offset++] = (byte) (value >> 16);
        buffer[offset++] = (byte) (value >> 8);
        buffer[offset++] = (byte) (value >> 0);
        // Example: timestamp 1500 gives delta 1 and fraction 500 * 2^32 / 1000 = 0x80000000,
        // written as 80 00 00 before the random byte.
        long fraction = ((timestamp - (delta * 1000)) * 0x1_0000_0000L) / 1000;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        long tail = (long) (Math.random() * 255.0);
        buffer[offset++] = (byte) (tail >> 0);
    }

    // Leap indicator 0, version 3, client mode.
    private void writeRequestHeader(byte[] buffer) {
        int index = 0;
        // 0 << 6 | 3 << 3 | 3 is 0x1B; every other byte stays zero except the timestamp written at
        // 40.
        buffer[index++] = 0 << 6 | 3 << 3 | 3;
    }

    /**
     * Indices 0 to 3 are originate, receive, transmit and local response time. Example: 1000,
     * 1150, 1160, 1030 give ((150) + (130)) / 2 = 140 ms.
     */
    public static long computeOffset(long[] timeElapsed) {
        long roundtripTime = timeElapsed[1] - timeElapsed[0];
        long bootTimeOffset = timeElapsed[2] - timeElapsed[3];
        return (roundtripTime + bootTimeOffset) / 2;
    }

    public static long computeDelay(long[] timeElapsed) {
        // Round trip minus server processing time; with the values above, (1030 - 1000) - (1160 -
        // 1150) = 20 ms.
        long roundtripTime = timeElapsed[3] - timeElapsed[0];
        long bootTimeOffset = timeElapsed[2] - timeElapsed[1];
        return roundtripTime - bootTimeOffset;
    }

    public long computeCorrectedTime(long[] timeElapsed) {
        long offset = computeOffset(timeElapsed);
        // With the values above, 1030 + 140 = 1170, the server time at the moment the response
        // arrived.
        return timeElapsed[3] + offset;
    }

    public boolean isSynced() {
        return synced.get();
    }

    // Difference between the server-corrected time and the local wall clock.
    public void updateOffset(String appId) {
        // The corrected time is moved forward by monotonic ticks since the response. Example:
        // corrected 10000, response ticks 500, now 700, wall clock 9000 give 10000 + 200 - 9000 =
        // 1200.
        offset = getLastCorrectedTime() + (SystemClock.elapsedRealtime() - getLastElapsedRealtime()) - System.currentTimeMillis();

        // Reports the new offset as a decimal string to ConfigClient.createStringResult with the
        // code 64.
        ConfigClient.createStringResult(64, String.valueOf(offset));
    }

    public void applyResult(long[] timeElapsed) {
        lastCorrectedTime.set(computeCorrectedTime(timeElapsed));
        // Index 7 is the elapsedRealtime taken just after receive; updateOffset depends on this
        // pairing.
        lastElapsedRealtime.set(timeElapsed[7]);
    }

    /**
     * Synchronized so concurrent calls on one instance don't share the buffer or overwrite the
     * stored results. Returns eight values: originate, receive, transmit, local response time, raw
     * root delay, raw root dispersion, stratum and response ticks. Any failed check throws, and
     * the stored state is then left unchanged.
     */
    public synchronized long[] requestTime(String host, float maxRootDistance, float maxRootDelay,int maxDelay, int maxWaitTime) throws Throwable {
        DatagramSocket socket = null;
        try {
            byte[] buffer = new byte[PACKET_LENGTH];
            InetAddress address = InetAddress.getByName(host);
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);
            writeRequestHeader(buffer);
            long requestTime = System.currentTimeMillis();
            // Both clocks are sampled together so the response time can later be derived without
            // reading the wall clock again.
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, REQUEST_TIMESTAMP_OFFSET, requestTime);
            // This reflection check runs before any socket is opened; if it fails, the method logs
            // and throws.
            boolean has = hasRequiredApi();
            if (!has) {
                LogUtils2.logDebug(StringDecoder.decode("1D1404362225243038362C4A", "uuwuwwvuv") + has);
                throw new Exception(StringDecoder.decode("3B192502151F331F1319124C5735222724333B352F", "uvvwvwuvv"));
            }

            socket = new DatagramSocket();
            // receive blocks for at most maxWaitTime ms and then throws, which ends the attempt.
            socket.setSoTimeout(maxWaitTime);
            socket.send(request);
            // The reply overwrites the request bytes in the same buffer.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long[] timeElapsed = new long[8];
            long responseTicks = SystemClock.elapsedRealtime();
            timeElapsed[7] = responseTicks;
            long originateTime = readTimestamp(buffer, RECEIVE_TIMESTAMP_OFFSET);
            long receiveTime = readTimestamp(buffer, TRANSMIT_TIMESTAMP_OFFSET);
            long transmitTime = readTimestamp(buffer, REQUEST_TIMESTAMP_OFFSET);
            // The monotonic delta is added to the send time, so a wall-clock change during the
            // exchange doesn't skew the result.
            long responseTime = requestTime + (responseTicks - requestTicks);

            timeElapsed[0] = originateTime;
            timeElapsed[1] = receiveTime;
            timeElapsed[2] = transmitTime;
            timeElapsed[3] = responseTime;

            // Root delay is 16.16 fixed-point seconds at bytes 4 to 7; it is converted to ms and
            // compared with maxRootDistance.
            long rootDelayFp = readInt32(buffer, 4);
            timeElapsed[4] = rootDelayFp;
            double rootDelay = fromFixedPoint(rootDelayFp);
            if (rootDelay > maxRootDistance) {
                throw new Exception(StringDecoder.decode("3F1B01141B1C1356041306071A1906125610041A1A553921275605130701100555150F56041A180133101B170F5E", "vuwuwuwvv") + rootDelay + StringDecoder.decode("5E5648570419180231121A170E3B170F5E","wvvwvvwvu") + maxRootDistance + StringDecoder.decode("5F59", "vwwwwvwwv"));
            }

            // Root dispersion at bytes 8 to 11, also 16.16 seconds; the ms value is compared with
            // maxRootDelay.
            long rootDispersionFp = readInt32(buffer, 8);
            timeElapsed[5] = rootDispersionFp;
            double rootDispersion = fromFixedPoint(rootDispersionFp);
            if (rootDispersion > maxRootDelay) {
                throw new Exception(StringDecoder.decode("3C1801141B1E1357071005071A190412571307191A553923275706100401100557150E5507191801331E04071007051E1A195F", "uvwuwwwwu") + rootDispersion + StringDecoder.decode("5C564B56041A1A01321C05051304061C1A1838170D5E","uvuvvuuuv") + maxRootDelay + StringDecoder.decode("5F59", "vwuvwwuww"));
            }

            // The mode is in the low three bits; only 4 (server) and 5 (broadcast) are accepted.
            byte mode = (byte) (buffer[0] & 0x7);
            if (mode != NTP_MODE_SERVER
                    && mode != NTP_MODE_BROADCAST) {
                throw new Exception(StringDecoder.decode("001803070205031211551B181112560116190013571318045723070013231C1A134D57", "uvwuwvwwu") + mode);
            }

            int stratum = toUnsignedByte(buffer[1]);
            timeElapsed[6] = stratum;
            // Stratum 0 (kiss-o'-death) and values above 15 (unsynchronized) are rejected.
            if (stratum < 1 || stratum > 15) {
                throw new Exception(StringDecoder.decode("001802040004011211550502041403001A5503171A0310571318075522040310231C1A104F56", "uvvvuwuwu") + stratum);
            }

            // The leap indicator is in the top two bits; 3 means the server's clock isn't
            // synchronized.
            byte leap = (byte) ((buffer[0] >> 6) & LEAP_MASK);
            if (leap == LEAP_NO_SYNC) {
                throw new Exception(StringDecoder.decode("0018060F19141E05181B1F0F1313570512050313075605120507181B121012571119055721040013231E1B12", "uvuvwwvww"));
            }

            // Same value as computeDelay, the round trip minus server processing time; it must
            // stay below maxDelay ms.
            double clockSimilarity = Math.abs((responseTime - originateTime) - (transmitTime - receiveTime));
            if (clockSimilarity >= maxDelay) {
                throw new Exception(StringDecoder.decode("3F1801161B1E12570413050718190413571004191A573923265705130401120557140E5612131B160E5F", "vvwwwwvwv") + clockSimilarity + StringDecoder.decode("5C5748485706130701100524100405191B0410331319160C3B140F5D", "uwvuwuvuw") + maxDelay + StringDecoder.decode("5E59", "wwwwvuwwu"));
            }

            // An NTP server copies the request's transmit field into the originate field, so this
            // rejects replies whose echoed time is 10 s or more away from the local clock.
            long timestampError = Math.abs(originateTime - System.currentTimeMillis());
            if (timestampError >= 10 * 1000) {
                throw new Exception(StringDecoder.decode("24130403120603550217055505121B03551819041056031D161B55474655051216181B1105561717141E57", "vvuvwuwuu") + timestampError);
            }

            // applyResult must come first because updateOffset reads the values it stores; synced
            // becomes true only after both.
            applyResult(timeElapsed);
            updateOffset(host);
            synced.set(true);
            return timeElapsed;
        } catch (Throwable e) {
            String message = e.getMessage();
            // Every failure is rethrown as a plain Exception carrying the message, or "" when
            // there is none.
            throw new Exception(message == null ? "" : message);
        } finally {
            // Runs on success and on every failure, including a timeout after the socket was
            // created.
            if (socket != null) {
                socket.close();
            }
        }
    }

    public long getOffset() {
        return offset;
    }

    public long getLastCorrectedTime() {
        return lastCorrectedTime.get();
    }

    public long getLastElapsedRealtime() {
        return lastElapsedRealtime.get();
    }
}
