/*
 * Turns I/O failures from loading into the exception types that ExoPlayer's HttpDataSource and the
 * load-task code expect. toDataSourceException picks an ExoPlayer error code from the exception's
 * type or message, and wraps the result of toLoadException as the cause, so both classifications
 * travel together. createLoadException builds a load exception whose message records the error
 * text and the byte range of the request.
 */
package com.dalveren.sz.loadtask.utils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource.CleartextNotPermittedException;
import com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException;
import com.google.common.base.Ascii;
import com.dalveren.sz.loadtask.exception.LoadTaskIoException;
import com.dalveren.sz.loadtask.exception.LoadTaskResponseException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLException;

import okhttp3.internal.http2.StreamResetException;

public final class LoadExceptionMapper {

    public static HttpDataSourceException toDataSourceException(IOException exception, DataSpec dataSpec, int type) {
        HttpDataSourceException dataSourceException;
        String message = exception.getMessage();
        int errorCode = 2001;
        // SocketTimeoutException is tested before InterruptedIOException because it is a subclass;
        // in the other order timeouts would get 1004.
        if (exception instanceof SocketTimeoutException) {
            errorCode = 2002;
        } else if (exception instanceof InterruptedIOException) {
            errorCode = 1004;
        } else if (message != null && Ascii.toLowerCase(message).matches("cleartext.*not permitted.*")) {
            errorCode = 2007;
        }
        LoadTaskResponseException loadException = toLoadException(exception, type);
        if (errorCode == 2007) {
            dataSourceException = new CleartextNotPermittedException(loadException, dataSpec);
        } else {
            dataSourceException = new HttpDataSourceException(loadException, dataSpec, errorCode, type);
        }
        return dataSourceException;
    }

    @NonNull
    public static LoadTaskIoException createLoadException(DataSpec dataSpec, String errorMsg, int type) {
        String headerRange = null;
        if (dataSpec != null) {
            long offset = dataSpec.position;
            long length = dataSpec.length;
            // The default spec (offset 0, length -1 for unknown) adds no range. Offset 100 with
            // length 50 gives "bytes=100-149"; offset 100 with unknown length gives the open range
            // "bytes=100-".
            if (offset != 0 || length != -1) {
                StringBuilder requestBuilder = new StringBuilder("bytes=").append(offset).append("-");
                if (length != -1) {
                    requestBuilder.append((offset + length - 1));
                }
                headerRange = requestBuilder.toString();
            }
        }
        StringBuilder errorInfo = new StringBuilder();
        if (errorMsg != null) {
            errorInfo.append("error_msg:").append(errorMsg).append(";");
        }
        if (headerRange != null) {
            errorInfo.append("range_header:").append(headerRange).append(";");
        }
        // With both parts present the message reads e.g.
        // "error_msg:x;range_header:bytes=100-149;"; with neither it is empty.
        return new LoadTaskIoException(errorInfo.toString(), type);
    }

    public static LoadTaskResponseException toLoadException(@NonNull IOException exception, int type) {
        String exceptionMessage = exception.getMessage();

        LoadTaskResponseException.ResponseErrorBuilder errorBuilder;
        Throwable cause = exception;
        // Only one ExecutionException layer is unwrapped, to the exception it carries. If that is
        // null, every type check fails and only the message timeout test can pick a code other
        // than 10000.
        if (exception.getCause() instanceof ExecutionException) {
            cause = exception.getCause().getCause();
        }
        if (cause instanceof UnknownHostException || cause instanceof NoRouteToHostException) {
            errorBuilder = new LoadTaskResponseException.ResponseErrorBuilder(10003);
        } else if ((cause instanceof SocketTimeoutException)
                || (exceptionMessage != null && exceptionMessage.toLowerCase(Locale.ENGLISH).contains("timeout"))) {
            errorBuilder = new LoadTaskResponseException.ResponseErrorBuilder(10005);
        } else if ((cause instanceof SocketException) || cause instanceof StreamResetException) {
            errorBuilder = new LoadTaskResponseException.ResponseErrorBuilder(10004);
        } else if (cause instanceof SSLException) {
            errorBuilder = new LoadTaskResponseException.ResponseErrorBuilder(10006);
        } else {
            errorBuilder = new LoadTaskResponseException.ResponseErrorBuilder(10000);
        }
        errorBuilder.errorMsg = exceptionMessage;
        errorBuilder.opType = type;
        return (LoadTaskResponseException) errorBuilder.build();
    }

}
