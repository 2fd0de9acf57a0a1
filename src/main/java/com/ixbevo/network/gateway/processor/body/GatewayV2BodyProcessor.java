/*
 * Wraps an outgoing request body in a JSON envelope {"meta": common params, "data": original body}
 * and unwraps the gateway's {"code","msg","data"} reply. processRequestBody gets meta from
 * CommonParams.buildParams and replaces both the request's body and its fallback body with the
 * envelope. processResponseBody acts only on successful HTTP responses. It copies code into
 * resultCode and, for code 0, swaps in a body holding just the "data" text; for any other code it
 * sets the body to null. Empty or unparsable bodies give result code -3 unless a code was already
 * set.
 */
package com.ixbevo.network.gateway.processor.body;

import static text.LogHelper.isNullOrEmpty;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;
import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.internal.ResponseBody2;
import com.ixbevo.network.gateway.manager.GatewayConfig;
import com.ixbevo.network.gateway.util.GatewayLogger;
import com.ixbevo.network.gateway.util.GsonUtils2;
import com.ixbevo.network.gateway.util.JsonUtils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.adapter.rxjava2.GatewayRequestBody;

public final class GatewayV2BodyProcessor implements BodyProcessor {
    /**
     * Shared Gson instance, used here only to create the JsonWriter.
     */
    public final Gson gson = GsonUtils2.INSTANCE.getGson();

    @Override
    public void processRequestBody(@NonNull RequestConfig requestConfig, @NonNull GatewayRequestBody typedBody) throws IOException {
        GatewayConfig config = requestConfig.gatewayContext;
        byte[] initBytes = (byte[]) typedBody.a;
        String contentType = (String) typedBody.b;

        // The request is left unchanged when there are no bytes or no content type.
        if (initBytes == null || isNullOrEmpty(contentType)) {
            return;
        }

        // true makes buildParams read sz_blackbox and include it in meta.
        HashMap<String, Object> commonParams = CommonParams.buildParams(config, true);

        Buffer initBytesBuffer = new Buffer();
        JsonWriter jsonWriter = null;

        try {
            // The writer encodes UTF-8 into an in-memory okio Buffer. The buffer is read only
            // after the finally block closes the writer, which flushes the OutputStreamWriter.
            jsonWriter = gson.newJsonWriter(new OutputStreamWriter(initBytesBuffer.outputStream(), Utf8Charsets.UTF8));
            jsonWriter.beginObject();
            jsonWriter.name("meta");
            jsonWriter.beginObject();

            if (!commonParams.isEmpty()) {
                for (Map.Entry<String, Object> commonParamEntry : commonParams.entrySet()) {
                    String key = commonParamEntry.getKey();
                    Object value = commonParamEntry.getValue();

                    // Entries with an empty key or a null value, such as an unset device name, are
                    // skipped, so this map never produces JSON nulls in meta.
                    if (isNullOrEmpty(key) || value == null) {
                        continue;
                    }

                    // Numbers and booleans keep their JSON type, and everything else is written
                    // through String.valueOf.
                    if (value instanceof Number) {
                        jsonWriter.name(key);
                        jsonWriter.value((Number) value);
                    } else if (value instanceof Boolean) {
                        jsonWriter.name(key);
                        jsonWriter.value((Boolean) value);
                    } else {
                        jsonWriter.name(key);
                        jsonWriter.value(String.valueOf(value));
                    }
                }
            }
            /* meta部分结束 */
            jsonWriter.endObject();

            // 写入data部分
            jsonWriter.name("data");
            // Non-empty bytes are inserted verbatim with jsonValue, so the envelope is valid JSON
            // only if they already are; for example, {"id":1} yields "data":{"id":1}. An empty
            // body becomes "data":{}.
            if (initBytes.length > 0) {
                // data原样作为json值写入
                String dataIn = new String(initBytes, "utf-8");
                jsonWriter.jsonValue(dataIn);
            } else {
                jsonWriter.beginObject();
                jsonWriter.endObject();
            }

            jsonWriter.endObject();    // 写入json字符串结束标志

        } finally {
            if (jsonWriter != null) {
                jsonWriter.close();
            }
        }

        // The content type is reset to JSON UTF-8 whatever the original was. The fallback body is
        // built from the same encoded bytes.
        GatewayRequestBody encodedTypedBody = new GatewayRequestBody(initBytesBuffer.readByteArray(), "application/json; charset=UTF-8");

        requestConfig.body = encodedTypedBody;
        requestConfig.fallbackBody = new GatewayRequestBody((byte[]) encodedTypedBody.a, "application/json; charset=UTF-8");
    }

    @Override
    public void processResponseBody(@NonNull NetworkResponse gatewayResponse, @NonNull ResponseBody2 responseBody) {
        // HTTP请求未成功时不做处理
        if (!gatewayResponse.isSuccessful()) {
            // Unsuccessful HTTP responses keep their original body and result code.
            return;
        }

        try {
            String jsonBody = responseBody.asString();
            // An empty body string counts as a failure: the body is cleared, and -3 is used unless
            // a result code already exists.
            if (isNullOrEmpty(jsonBody)) {
                gatewayResponse.contentType = "the string content of response body is empty";
                gatewayResponse.body = null;
                if (gatewayResponse.hasResultCode()) {
                    gatewayResponse.resultCode = gatewayResponse.resultCode;
                } else {
                    gatewayResponse.resultCode = -3;
                }
                return;
            }

            StringBuilder serverResponseLogString = new StringBuilder();
            // The formatted copy is only for the debug log; parsing uses the original string.
            JsonUtils.formatJson(serverResponseLogString, jsonBody);
            serverResponseLogString.append("\n");

            GatewayLogger.debug("server_rsp_body", serverResponseLogString.toString());

            JSONObject rootObject = new JSONObject(jsonBody);
            // A missing "code" counts as 0, which is success. optString("data") returns data as
            // text whatever its JSON type, while optJSONObject is non-null only when data is an
            // object.
            int serverCode = rootObject.optInt("code", 0);
            String serverMessage = rootObject.optString("msg");
            JSONObject jsonDataObject = rootObject.optJSONObject("data");
            String jsonData = rootObject.optString("data");

            gatewayResponse.resultCode = serverCode;
            gatewayResponse.contentType = serverMessage;
            // For {"code":1001,"msg":"m","data":"expired"}, resultCode becomes 1001, errorMessage
            // becomes "expired" and the body becomes null.
            gatewayResponse.errorMessage = serverCode == 0 ? "" : jsonData;

            ResponseBody2 newBody = null;
            if (serverCode == 0) {
                // The new body keeps the original content type and charset, but its cached string
                // holds only the data text. For example, {"code":0,"data":{"a":1}} gives {"a":1},
                // and data that is missing or is not an object gives an empty string.
                newBody = new ResponseBody2(null, responseBody.contentType, responseBody.charset);
                newBody.cachedString = jsonDataObject == null ? "" : jsonData;
            }

            // 新建一个responseBody给后续处理逻辑使用
            gatewayResponse.body = newBody;

        } catch (Exception e) {
            // Any exception, such as a body that is not JSON, puts the exception message into
            // contentType, clears the body and uses -3 when no result code was set.
            GatewayLogger.logException("GatewayV2BodyProcessor", e);
            gatewayResponse.contentType = e.getMessage();
            gatewayResponse.body = null;
            if (gatewayResponse.hasResultCode()) {
                gatewayResponse.resultCode = gatewayResponse.resultCode;
            } else {
                gatewayResponse.resultCode = -3;
            }
        }
    }
}
