/*
 * Computes a content hash string for an upload stream. computeEtag splits fileSize into 4 MiB
 * blocks and has computeSha1 hash each one straight from the stream through a single shared 64 KiB
 * buffer. With more than one block, computeSha1AllBlock hashes the concatenated block digests. A
 * one-byte prefix marks single-block or multi-block, and the result is URL-safe Base64. The stream
 * is read forward from its current position and is never closed here.
 */
package com.dalveren.sz.common.ussupload.etag;

import android.util.Base64;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EtagCalculator {
    private static final int BLOCK_SIZE = 1024 * 1024 * 4;
    private static final int BUFFER_SIZE = 1024 * 64;

    /*read the stream and compute etag*/
    public static String computeEtag(InputStream inputStream, long fileSize) throws IOException {

        // An empty input never touches the stream and gets a fixed constant.
        if (fileSize == 0L) {
            //"0 byte object"
            return "Fto5o-5ea0sNMlW_75VgGJCv2AcJ";
        }

        /**
         * For file, the traditional way of computing Etag is:
         * 1. If there is only one block for file, Etag = URLSafeBase64Encode ( 0x16 + Sha1(file) )
         * 2. if there are more than one block for file, Etag = URLSafeBase64Encode ( 0x96 + Sha1( Sha1([file block 1]). Sha1([file block 2]).Sha1([file block 3]) )
         */
        byte[] sha1Digest = null;
        byte[] buffer = new byte[BUFFER_SIZE];
        // Ceiling division: 10485760 bytes gives (10485760 + 4194303) / 4194304 = 3 blocks.
        final int blockNum = (int) ((fileSize + BLOCK_SIZE - 1) / BLOCK_SIZE);
        final byte[][] allBlockSha1Digest = new byte[blockNum][];

        for (int i = 0; i < blockNum; i++) {
            // The long cast keeps i * BLOCK_SIZE from overflowing int. With 10485760 bytes, block
            // 2 has 2097152 left, so it takes that size instead of 4194304.
            final long leftDataSize = fileSize - i * (long) (BLOCK_SIZE);
            final int currentBlockSize;
            if (leftDataSize > BLOCK_SIZE) {
                currentBlockSize = BLOCK_SIZE;
            } else {
                currentBlockSize = (int) (leftDataSize);
            }
            // Blocks must be hashed in order, since each call resumes where the previous one
            // stopped reading.
            sha1Digest = computeSha1(inputStream, currentBlockSize, buffer);
            allBlockSha1Digest[i] = sha1Digest;
        }

        if (allBlockSha1Digest.length == 1 || allBlockSha1Digest.length == 0) {
            sha1Digest = allBlockSha1Digest[0];
        } else {
            sha1Digest = computeSha1AllBlock(allBlockSha1Digest);
            if (sha1Digest == null) {
                return null;
            }
        }

        final byte prefix;
        /*1 block*/
        if (allBlockSha1Digest.length == 1 || allBlockSha1Digest.length == 0) {
            prefix = 0x16;
        } else { /*many blocks*/
            prefix = (byte) 0x96;
        }
        // A 20-byte SHA-1 digest plus the prefix makes 21 bytes, which encode to 28 characters
        // with no padding and no line breaks.
        byte[] allDigest = new byte[sha1Digest.length + 1];
        allDigest[0] = prefix;
        System.arraycopy(sha1Digest, 0, allDigest, 1, sha1Digest.length);
        return Base64.encodeToString(allDigest, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private static byte[] computeSha1AllBlock(final byte[][] allblock) {
        try {
            final MessageDigest sha1 = MessageDigest.getInstance("sha-1");
            for (int i = 0; i < allblock.length; i++) {
                sha1.update(allblock[i]);
            }
            return sha1.digest();
        } catch (NoSuchAlgorithmException e) {
        }

        return null;
    }

    /**
     * Loops until exactly bufferSize bytes are hashed, accepting short reads. The stream ending
     * early throws EOFException, so the stream must hold at least fileSize bytes.
     */
    private static byte[] computeSha1(InputStream inputStream, int bufferSize, byte[] buffer) throws IOException {
        try {
            final MessageDigest sha1 = MessageDigest.getInstance("sha-1");
            int bytesLeft = bufferSize;
            while (bytesLeft != 0) {
                int len = (BUFFER_SIZE > bytesLeft) ? bytesLeft : BUFFER_SIZE;
                int read = inputStream.read(buffer, 0, len);
                if (read < 0) {
                    throw new EOFException();
                }
                sha1.update(buffer, 0, read);
                bytesLeft -= read;
            }
            return sha1.digest();
        } catch (NoSuchAlgorithmException e) {
        }

        return null;
    }
}
