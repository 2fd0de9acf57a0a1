/*
 * Contract for one gateway header style: build the outgoing header map from a RequestConfig, then
 * read server time in seconds and milliseconds, messages and a business code from a
 * NetworkResponse.
 */
package com.ixbevo.network.gateway.processor.header;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RequestConfig;

import java.util.HashMap;

public interface HeaderProcessor {

    HashMap buildHeaders(@NonNull RequestConfig config);

    long getServerTime(@NonNull NetworkResponse response);

    long getServerTimeMillis(@NonNull NetworkResponse response);

    String getErrorMessage(@NonNull NetworkResponse response);

    String getMessage(@NonNull NetworkResponse response);

    int getBusinessCode(@NonNull NetworkResponse response);

}
