/*
 * Computes a block hash of an in-memory byte array. The data is split into 4 MiB blocks, and each
 * block is digested with the digest that DigestWrapper returns for DIAMOND. A single block yields
 * prefix byte 22 followed by its digest. Several blocks yield prefix byte -106 followed by a
 * digest over the concatenated block digests. The result is Base64 encoded.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import android.util.Base64;

import com.dalveren.messagedigestwrapper.DigestLevel;
import com.dalveren.messagedigestwrapper.DigestWrapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileHashUtils {

    /**
     * data must be non-null, since its length is read before any check.
     */
    public static String computeHash(byte[] data) {
        String shaStr = null;
        ByteArrayInputStream inputStream = null;
        int totalLen = data.length;
        try {
            inputStream = new ByteArrayInputStream(data, 0, totalLen);
            // An IOException from reading is swallowed and null is returned.
            shaStr = computeSliceHash(inputStream, totalLen);
        } catch (IOException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return shaStr;
    }


    public static String computeSliceHash(ByteArrayInputStream inputStream, long totalLen) throws IOException {
        if (totalLen == 0) {
            // Empty input returns this fixed string without running any digest.
            return "Fto5o-5ea0sNMlW_75VgGJCv2AcJ";
        }
        byte[] buf = new byte[65536];
        // one digest per 4 MiB block
        int sha1Count = (int) ((totalLen + 4194304 - 1) / 4194304);
        byte[][] sha1Buf = new byte[sha1Count][];
        for (int i = 0; i < sha1Count; i++) {
            // Every block but the last is 4 MiB; the last takes the remainder, e.g. 10485760 -
            // 8388608 = 2097152 bytes.
            long sliceSize = totalLen - (i * 4194304L);
            if (sliceSize > 4194304) {
                sliceSize = 4194304;
            }
            MessageDigest sha1;
            try {
                sha1 = DigestWrapper.getDigest(DigestLevel.DIAMOND);
            } catch (NoSuchAlgorithmException e) {
                continue;
            }
            int readCount = 0;
            // Reads the slice in chunks of at most 64 KiB, so a full 4 MiB block takes 64 reads.
            for (int len = (int) sliceSize; len != 0; len -= readCount) {
                readCount = len > 65536 ? 65536 : len;
                inputStream.read(buf, 0, readCount);
                sha1.update(buf, 0, readCount);
            }
            sha1Buf[i] = sha1.digest();
        }
        byte[] sha1Result = sha1Buf[0];
        // One byte longer than the digest, leaving room for the prefix byte in front.
        byte[] blockBuff = new byte[sha1Result.length + 1];
        if (sha1Count == 1) {
            // prefix for a single block
            blockBuff[0] = 22;
        } else {
            // prefix for a digest over the block digests
            blockBuff[0] = -106;
            MessageDigest blockSha1;
            try {
                blockSha1 = DigestWrapper.getDigest(DigestLevel.DIAMOND);
            } catch (NoSuchAlgorithmException e) {
                // If the digest over the block digests cannot be created, the whole hash is null.
                return null;
            }
            for (int i = 0; i < sha1Count; i++) {
                blockSha1.update(sha1Buf[i]);
            }
            byte[] blockResult = blockSha1.digest();
            sha1Result = blockResult;
        }
        System.arraycopy(sha1Result, 0, blockBuff, 1, sha1Result.length);
        // Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP: uses '-' and '_', with no line breaks.
        return Base64.encodeToString(blockBuff, 10);
    }

}
