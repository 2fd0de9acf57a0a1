/*
 * Returns the value of the first /proc/cpuinfo line containing "Hardware" or "model name", or an
 * empty string when no line matches or reading fails.
 */
package com.dalveren.sz.endpoint.endpointservice.utils;

import com.google.android.play.core.splitinstall.o0;

import java.io.BufferedReader;
import java.io.FileReader;

public final class CpuInfo {

    public static String getCpuHardware() {
        try (FileReader localFileReader = new FileReader("/proc/cpuinfo")) {
            BufferedReader localBufferedReader = new BufferedReader(localFileReader);
            String line;
            while ((line = localBufferedReader.readLine()) != null) {
                if (line.contains("Hardware") || line.contains("model name")) {
                    // The separator needs whitespace after the colon, e.g. "Hardware\t: XYZ"
                    // yields "XYZ"; a matching line without it leaves one element, and the caught
                    // index error gives "" instead of reading further lines.
                    String[] arrayOfString = line.split(":\\s+", 2);
                    String hardware = arrayOfString[1];
                    o0.q();
                    return hardware;
                }
            }
        } catch (Throwable e) {
            e.toString();
            o0.n();
        }
        return "";
    }
}
