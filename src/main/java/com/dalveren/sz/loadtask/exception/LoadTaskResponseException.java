/*
 * Builds a response-failure exception whose message is a semicolon-separated report. Callers
 * create a ResponseErrorBuilder and fill it through the setters or the public fields. They then
 * call build, which appends each item that was set to the inherited buffer and wraps the text with
 * the builder's error code. The constructor replaces the code with 10001 when NetWorkUtils reports
 * no connection.
 */
package com.dalveren.sz.loadtask.exception;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.upstream.HttpUtil;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LoadTaskResponseException extends LoadTaskException {

    public LoadTaskResponseException(String message, int errorCode) {
        super(message, errorCode);
    }

    public static final class ResponseErrorBuilder extends ErrorReportBase {

        public Map<String, List<String>> headers;
        public final ArrayList<String> headerNames = new ArrayList<String>();
        public int opType = -1;
        public int responseCode = -1;
        public final int errorCode;
        public String errorMsg;
        public DataSpec dataSpec;

        public ResponseErrorBuilder(int errorCode) {
            // The code is fixed here, so the connectivity check reflects the network when the
            // builder is created, not when build runs.
            if (com.dalveren.sz.endpoint.endpointservice.network.NetWorkUtils.isNetworkConnected()) {
                this.errorCode = errorCode;
            } else {
                this.errorCode = 10001;
            }
        }

        @NonNull
        public final LoadTaskException build() {
            // -1 marks an unset value; for example responseCode 404 appends "responseCode:404;".
            if (responseCode != -1) {
                buffer.append("responseCode").append(":").append(responseCode).append(";");
            }
            if (opType != -1) {
                buffer.append("op_type").append(":").append(opType).append(";");
            }
            // Only names listed in headerNames are reported, in list order, and names missing from
            // the map are skipped; a map assigned directly to the field with an empty name list
            // reports nothing.
            if (headers != null) {
                for (int i = 0; i < headerNames.size(); i++) {
                    final String key = headerNames.get(i);
                    final List<String> values = headers.get(key);
                    if (values != null) {
                        append(key, values.toString());
                    }
                }
            }
            if (dataSpec != null) {
                // An entry is added only when the helper returns non-null for the spec's position and length.
                final String rangeHeader = HttpUtil.buildRangeRequestHeader(dataSpec.position, dataSpec.length);
                if (rangeHeader != null) {
                    append("range_header", rangeHeader);
                }
            }
            if (errorMsg != null) {
                append("error_msg", errorMsg);
            }
            // build appends to the same buffer each time, so a second call repeats every entry.
            return new LoadTaskResponseException(
                    buffer.toString(),
                    errorCode
            );
        }

        /**
         * Takes a raw Map; each call adds the four names again, so calling it twice reports each
         * header twice.
         */
        public final ResponseErrorBuilder setHeaders(Map map) {
            headers = map;
            headerNames.add("x-request-id");
            headerNames.add("x-spcdn-request-id");
            headerNames.add("content-type");
            headerNames.add("content-length");
            return this;
        }

        public final ResponseErrorBuilder setHttpStatus(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public final ResponseErrorBuilder setDataSpec(DataSpec dataSpec) {
            this.dataSpec = dataSpec;
            return this;
        }
    }
}
