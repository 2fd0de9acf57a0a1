/*
 * Helpers for the upload flow: hex-encoding digests, hashing a file, packing error codes into a
 * publish result, checking token expiry and classifying network failures as unreachable or
 * unresolved hosts.
 */
package com.dalveren.video.feedvideolibrary.upload.util;

import android.annotation.SuppressLint;
import android.system.ErrnoException;
import android.util.Log;

import com.dalveren.messagedigestwrapper.DigestLevel;
import com.dalveren.messagedigestwrapper.DigestWrapper;
import com.dalveren.sz.endpoint.endpointservice.network.NetWorkUtils;
import com.dalveren.sz.picuploadsdk.utils.MmsLog;
import com.dalveren.video.feedvideolibrary.upload.PublishApi;
import com.dalveren.video.feedvideolibrary.upload.bean.UploadSignatureInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class UploadUtils {

    /**
     * Writes two lowercase hex characters per byte, high nibble first, so the byte 0xA3 becomes
     * "a3" and the output is twice the input length.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
            sb.append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }

    public static PublishApi.PublishResult buildUploadParams(int errCode, int errCodeFromCenter,
                                                             int errCodeFromSDK, String errDescription,
                                                             UploadSignatureInfo signatureInfo) {
        PublishApi.PublishResult request = new PublishApi.PublishResult();
        request.retCode = errCode;
        request.sdkCode = errCodeFromCenter;
        // An SDK code of -1 or 0 keeps the center's code; any other value replaces it, so center 5
        // with SDK 7 yields 7.
        if ((errCodeFromSDK != -1) && (errCodeFromSDK != 0)) {
            request.sdkCode = errCodeFromSDK;
        }
        request.descMsg = errDescription;
        request.signatureInfo = signatureInfo;
        return request;
    }

    /**
     * Returns the hex digest of the file's contents, read in 8 KB chunks, and sets isMd5Success[0]
     * to true. On any failure it returns the stack trace text instead and sets the flag to false,
     * so callers must check the flag before using the string. The array must have at least one
     * element.
     */
    public static String computeFileMd5(final File file, final boolean[] isMd5Success) {
        String md5;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            final MessageDigest messageDigest = DigestWrapper.DigestFactory.getDigest(DigestLevel.TITANIUM);
            final int bufferSize = 8192;
            final byte[] buffer = new byte[bufferSize];
            int readCount;
            while ((readCount = is.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, readCount);
            }
            // The stream is closed here on success; the failure path closes it after the catch
            // blocks.
            try {
                is.close();
            } catch (Exception ignored) {
            }
            md5 = bytesToHex(messageDigest.digest());
            isMd5Success[0] = true;
            return md5;
        } catch (IOException e) {
            md5 = Log.getStackTraceString(e);
        } catch (NoSuchAlgorithmException e) {
            md5 = Log.getStackTraceString(e);
        } catch (Exception e) {
            md5 = Log.getStackTraceString(e);
        }
        try {
            if (is != null) {
                is.close();
            }
        } catch (Throwable t) {
            // A failure while closing replaces the earlier stack trace in the returned text.
            md5 = Log.getStackTraceString(t);
        }
        isMd5Success[0] = false;
        return md5;
    }

    @SuppressLint("ObsoleteSdkInt")
    /** Whether the signature's token is still valid: now is before its start time plus its validity. */
    public static boolean isAvailableToken(UploadSignatureInfo signatureInfo) {
        return signatureInfo != null
                && System.currentTimeMillis() < signatureInfo.getTokenStartTime() + signatureInfo.getExpire();
    }

    public static boolean isDnsUnresolved(Throwable throwable) {
        // With no network at all, the error is not classed as unresolved, whatever the throwable
        // is.
        if (!NetWorkUtils.isNetworkConnected()) {
            return false;
        }
        if (throwable == null) {
            return false;
        }
        // Judge the type of exception
        if (throwable instanceof ConnectException) {
            Throwable cause = throwable.getCause();
            // Walks the cause chain to its deepest element; a ConnectException without a cause
            // leaves cause null, so only the later type checks apply.
            while (cause != null) {
                if (cause.getCause() == null) {
                    break;
                }
                cause = cause.getCause();
            }
            // The error number EHOSTUNREACH to judge is equal to 113
            if (cause instanceof ErrnoException) {
                int errno = ((ErrnoException) cause).errno;
                MmsLog.logWarn("UploadUtils", "isDnsUnresolved, errno: " + errno);
                if (errno == 113) {
                    return true;
                }
            }
        }
        if (throwable instanceof NoRouteToHostException) {
            // A standard socket error EHOSTUNREACH
            return true;
        }
        // A host name that could not be resolved counts as unresolved too.
        if (throwable instanceof UnknownHostException) {
            return true;
        }
        return false;
    }

    /**
     * Indexed by nibble values 0 to 15 in bytesToHex.
     */
    public final static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
}
