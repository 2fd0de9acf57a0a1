/*
 * Handles both ends of a call's body format. It picks a FormatProcessor from a fixed list of
 * factories and uses it to build the request body before passing the request down the chain. After
 * the deeper interceptors return, it uses that same processor to wrap the raw NetworkResponse into
 * a GatewayResponse stored on response.response. The same processor serves the request and the
 * response, so both sides of one call share one format. The code, message, error data and server
 * timestamp it copies are NetworkResponse fields that HeaderInterceptor2 fills after its own
 * proceed call. They reach this stage only when that interceptor runs deeper in the chain than
 * this one.
 */
package com.ixbevo.network.gateway.interceptor.impl;

import text.LogHelper;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.d1;
import com.ixbevo.network.gateway.api.GatewayResponse;
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor;
import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.internal.ResponseBody2;
import com.ixbevo.network.gateway.manager.FormatterRegistry;
import com.ixbevo.network.gateway.manager.GatewayConfig;
import com.ixbevo.network.gateway.processor.format.FormatProcessor;
import com.ixbevo.network.gateway.processor.format.base.FallbackProcessorFactory;
import com.ixbevo.network.gateway.processor.format.base.ToStringProcessorFactory;
import com.ixbevo.network.gateway.processor.format.form.FormProcessorFactory;
import com.ixbevo.network.gateway.processor.format.json.JsonProcessorFactory;
import com.ixbevo.network.gateway.processor.format.multipart.MultipartProcessorFactory;
import com.ixbevo.network.gateway.processor.format.protobuf.ProtobufProcessorFactory;
import com.ixbevo.network.gateway.processor.format.wire.WireProcessorFactory;
import com.ixbevo.network.gateway.util.GatewayLogger;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Converts each response into a GatewayResponse using the first registered factory that can handle
 * the request. Result codes it sets: -1 for HTTP status 500 and above, -2 for a missing body or
 * IOException, -3 for a null or non-IO conversion failure.
 */
public final class DataFormatInterceptor implements GatewayInterceptor {

    /**
     * intercept2 walks this list front to back and stops at the first factory that returns a
     * processor, so list order decides which format wins.
     */
    public final FormatterRegistry processorManager;

    /**
     * The seven factories are registered once per interceptor instance and reused by every call to
     * intercept2.
     */
    public DataFormatInterceptor() {
        FormatterRegistry.Builder builder = new FormatterRegistry.Builder();
        builder.addFormatter(new FallbackProcessorFactory());
        builder.addFormatter(new ToStringProcessorFactory());
        builder.addFormatter(new ProtobufProcessorFactory());
        builder.addFormatter(new WireProcessorFactory());
        builder.addFormatter(new FormProcessorFactory());
        builder.addFormatter(new MultipartProcessorFactory());
        builder.addFormatter(new JsonProcessorFactory());
        processorManager = new FormatterRegistry(builder);
    }

    @NonNull
    @Override
    public final NetworkResponse intercept2(@NonNull RealNetworkInterceptorChain chain) throws IOException {
        final RequestConfig request = chain.request;
        final GatewayConfig gatewayContext = request.gatewayContext;
        final ArrayList<FormatProcessor.ProcessorFactory> formatters = processorManager.formatters;
        for (final FormatProcessor.ProcessorFactory formatter : formatters) {
            // A null processor means this factory declined the request, and the loop moves on to
            // the next one.
            final FormatProcessor processor = formatter.create(request);
            if (processor != null) {
                // Only when d1.D accepts the request method are body and fallbackBody rebuilt;
                // otherwise they go down the chain as they arrived.
                if (d1.D(request.method)) {
                    request.body = processor.toRequestBody(request.tag);
                    // fallbackBody is filled by a second, separate call to toRequestBody, not by
                    // copying the body field.
                    request.fallbackBody = processor.toRequestBody(request.tag);
                }
                // The chain runs once with the first processor found, and the return below ends
                // the method. Later factories are never tried, even if this processor cannot
                // convert the response.
                final NetworkResponse response = chain.proceed(request);
                // A GatewayResponse that is already present is left untouched and returned as is.
                if (response.response == null) {
                    final GatewayResponse gatewayResponse = new GatewayResponse<>();
                    final ResponseBody2 body = response.body;
                    gatewayResponse.httpCode = response.statusCode;
                    if (response.isSuccessful()) {
                        // The message is taken from contentType, which HeaderInterceptor2 fills
                        // with headerProcessor.getMessage. errorData comes from errorMessage.
                        gatewayResponse.code = response.resultCode;
                        gatewayResponse.message = response.contentType;
                        gatewayResponse.errorData = response.errorMessage;
                        // sentAt comes from getServerTime in HeaderInterceptor2;
                        // NetworkLogInterceptor later multiplies this value by 1000 to print it as
                        // a date, so it is treated as seconds.
                        gatewayResponse.serverTimestamp = response.sentAt;
                        gatewayResponse.headers.putAll(response.headers);
                        if (body != null) {
                            try {
                                Object converted = processor.convert(body);
                                if (converted != null) {
                                    gatewayResponse.data = converted;
                                } else {
                                    String errorMessage = "the result of converting response body is null.";
                                    // Error data already supplied by the response wins. The local
                                    // text is then only logged, so an existing errorData is never
                                    // overwritten.
                                    if (LogHelper.isNullOrEmpty(gatewayResponse.errorData)) {
                                        gatewayResponse.errorData = errorMessage;
                                    } else {
                                        GatewayLogger.error("DataFormatInterceptor", errorMessage);
                                    }
                                    // The -3 applies only when hasResultCode is false. Otherwise
                                    // the code copied above, say 1001, stays 1001, and the failure
                                    // shows only in errorData or the log.
                                    if (!response.hasResultCode()) {
                                        gatewayResponse.code = -3;
                                    }
                                }
                            } catch (Exception e) {
                                GatewayLogger.logException("DataFormatInterceptor", e);
                                String errorMessage = e.getMessage();
                                if (LogHelper.isNullOrEmpty(gatewayResponse.errorData)) {
                                    gatewayResponse.errorData = errorMessage;
                                } else {
                                    GatewayLogger.error("DataFormatInterceptor", errorMessage);
                                }
                                if (!response.hasResultCode()) {
                                    // The catch takes every Exception, so instanceof separates I/O
                                    // failures from all other conversion errors.
                                    if (e instanceof IOException) {
                                        gatewayResponse.code = -2;
                                    } else {
                                        gatewayResponse.code = -3;
                                    }
                                }
                            }
                        } else {
                            // Reached when a successful response has no body at all, so convert is
                            // never called.
                            final String errorMessage;
                            if (body == null) {
                                errorMessage = "response body is null.";
                            } else {
                                errorMessage = "no data format processor to process response.";
                            }
                            if (LogHelper.isNullOrEmpty(gatewayResponse.errorData)) {
                                gatewayResponse.errorData = errorMessage;
                            } else {
                                GatewayLogger.error("DataFormatInterceptor", errorMessage);
                            }
                            if (!response.hasResultCode()) {
                                gatewayResponse.code = -2;
                            }
                        }
                    } else {
                        // Failed responses skip conversion and data stays unset. The code is the
                        // HTTP status unless it is 500 or more, so a 404 yields code 404 while a
                        // 503 yields -1.
                        final int statusCode = response.statusCode;
                        gatewayResponse.code = statusCode >= 500 ? -1 : statusCode;
                        final StringBuilder sb = new StringBuilder();
                        // The message prefers the transport message, then a fixed text when there
                        // is no body, then the raw body text. If reading the body throws, the
                        // exception's message takes the body text's place.
                        final String errorMessage = response.message;
                        if (!LogHelper.isNullOrEmpty(errorMessage)) {
                            sb.append(errorMessage);
                        } else if (body == null) {
                            sb.append("Message and Body are both empty.");
                        } else {
                            String bodyStr;
                            try {
                                bodyStr = body.asString();
                            } catch (Exception e) {
                                GatewayLogger.logException("DataFormatInterceptor", e);
                                bodyStr = e.getMessage();
                            }
                            sb.append(bodyStr);
                        }
                        gatewayResponse.message = sb.toString();
                    }
                    // Attached to the NetworkResponse, where NetworkLogInterceptor and the code
                    // calling this interceptor read it.
                    response.response = gatewayResponse;
                }
                return response;
            }
        }
        // Reached only when every factory returned null, so chain.proceed was never called and
        // nothing was sent.
        throw new IllegalArgumentException(
                "can't convert request: " + request + " and response type: " + request.responseType);
    }

}
