/*
 * Writes a readable dump of one RequestConfig into a StringBuilder: URL, method, headers, content
 * type, timestamp and body. A JSON body is pretty-printed from its bytes; otherwise request.tag is
 * rendered by the first formatter in the ordered list that accepts it. The list is fixed when the
 * logger is built from its Builder.
 */
package com.ixbevo.network.gateway.log;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import text.SqlTransportHelper;

/**
 * 主要职责：
 * <li>打印真正的网络请求</li>
 *
 */
public final class RequestLogger {

    public final ArrayList<LogFormatter> formatters = new ArrayList<>();

    public RequestLogger(Builder builder) {
        super();
        formatters.addAll(builder.formatters);
    }

    /**
     * The caller supplies and later uses stb; this method only appends to it, section by section
     * in a fixed order.
     */
    public final void logRequest(@NonNull StringBuilder stb, @NonNull RequestConfig request,
            retrofit2.adapter.rxjava2.GatewayRequestBody body) {
        // 开始打印
        stb.append(" \n");
        stb.append(request.url).append("\n").append("request -> Method: ");
        SqlTransportHelper.appendAll(stb, request.method, "\n", "request -> Header: ", "\n");

        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                if (header != null) {
                    stb.append("  ")
                            .append(header.getKey())
                            .append(": ")
                            .append(header.getValue())
                            .append("\n");
                }
            }
        }

        if (body != null) {
            // body.b is cast to the content-type string and body.a to the byte array in the checks
            // below.
            stb.append("  Content-Type: ")
                    .append((String) body.b)
                    .append("\n");
        } else {
            stb.append("  Request body is null")
                    .append("\n");
        }

        // Skipped when the timestamp is 0 or negative. The date uses Locale.US and the device's
        // default time zone.
        if (request.timestamp > 0) {
            stb.append("request -> RequestTimestamp: ")
                    .append(request.timestamp)
                    .append(" (")
                    .append(
                            new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss", Locale.US).format(
                                            new Date(request.timestamp)))
                    .append(")\n");
        }

        stb.append("request -> Body: \n");
        // Only an exact match on "application/json; charset=UTF-8" with a non-empty byte array is
        // decoded as JSON. Any other content type, such as "application/json" alone, falls back to
        // logging request.tag.
        if (body != null && "application/json; charset=UTF-8".equals((String) body.b)
                && ((byte[]) body.a) != null && ((byte[]) body.a).length > 0) {
            try {
                JsonUtils.formatJson(stb, new String((byte[]) body.a, "utf-8"));
                stb.append('\n');
            } catch (Throwable err) {
                // A decoding or formatting error is written into the log text instead of being
                // thrown, so logging cannot fail the request.
                stb.append("fail to parse content of body: ").append(err.toString()).append('\n');
            }
        } else {
            this.parseObject(stb, request.tag);
        }
    }

    /**
     * The first formatter returning true stops the loop, so the order of addFormatter calls
     * decides which one wins. If none accepts the tag, the body section stays empty.
     */
    private void parseObject(StringBuilder stb, Object tag) {
        for (final LogFormatter formatter : formatters) {
            if (formatter.format(stb, tag)) {
                break;
            }
        }
    }

    public static final class Builder {

        public final ArrayList<LogFormatter> formatters = new ArrayList<>();

        public final void addFormatter(LogFormatter formatter) {
            formatters.add(formatter);
        }
    }

}
