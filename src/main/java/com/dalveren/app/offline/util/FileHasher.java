/*
 * Computes a digest of a file's contents by streaming them through a digest from the wrapper
 * library, and returns the result as a string of two characters per byte. Any error is reported to
 * the non-fatal tracker and yields an empty string.
 */
package com.dalveren.app.offline.util;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.messagedigestwrapper.DigestLevel;
import com.dalveren.messagedigestwrapper.DigestWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import org.jetbrains.annotations.NotNull;

public final class FileHasher {
    /**
     * Indexed by each 4-bit half of a digest byte, so by values 0 to 15.
     */
    @NotNull
    public static final char[] HEX_DIGITS = new char[0];

    @NotNull
    public static String computeFileHash(@NotNull File file) {
        FileInputStream fis = null;
        try {
            MessageDigest digest = DigestWrapper.DigestFactory.getDigest(DigestLevel.TITANIUM);
            fis = new FileInputStream(file);

            // Reads 1024 bytes at a time, so memory use stays fixed whatever the file size; only
            // the bytes actually read are fed to the digest.
            byte[] buffer = new byte[1024];
            int bytesRead = fis.read(buffer, 0, buffer.length);
            while (bytesRead > -1) {
                digest.update(buffer, 0, bytesRead);
                bytesRead = fis.read(buffer, 0, buffer.length);
            }

            byte[] hashBytes = digest.digest();
            // Two characters per digest byte: a 32-byte digest becomes a 64-character string.
            char[] buf = new char[hashBytes.length << 1];
            for (int i = 0, j = 0; i < hashBytes.length; i++) {
                // Masking before the unsigned shift keeps a negative byte from sign-extending:
                // byte 0xAB gives index 0xA here and 0xB on the next line.
                buf[j++] = HEX_DIGITS[(0xF0 & hashBytes[i]) >>> 4];
                buf[j++] = HEX_DIGITS[0x0F & hashBytes[i]];
            }
            return new String(buf);
        } catch (Exception e) {
            LuBanMgr.getNonFatalTracker().report(e);
            return "";
        } finally {
            // Closing happens even on failure; a close error is reported but does not change the
            // returned value.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    LuBanMgr.getNonFatalTracker().report(e);
                }
            }
        }
    }
}
