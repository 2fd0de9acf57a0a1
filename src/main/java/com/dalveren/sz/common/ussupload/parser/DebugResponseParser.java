/*
 * Turns an OkHttp upload response into an UploadResponse in the same way as JsonResponseParser. It
 * also records the protocol, logs every header as it is copied, and logs the parsed etag, file id,
 * code and raw body at the end. The body string is always stored whole. The JSON code, message,
 * file id and etag are filled in only as far as parsing gets.
 */
package com.dalveren.sz.common.ussupload.parser;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalveren.sz.common.ussupload.utils.UssUploadLogUtils;

/**
 * Same json parsing as {@link JsonResponseParser}, but also logs the headers, the protocol and the parsed result.
 */
public final class DebugResponseParser implements ResponseParser<UploadResponse> {
    @Override
    public UploadResponse parse(Response response) throws Exception {
        UploadResponse uploadResponse = new UploadResponse();

        uploadResponse.protocol = response.protocol();
        uploadResponse.httpCode = response.code();
        Map<String, String> headers = new HashMap<>();
        // Headers are stored under their exact name, so a later header with the same name replaces
        // an earlier one, and the X-Reqid lookup below is case sensitive.
        for (int i = 0; i < response.headers().size(); i++) {
            String name = response.headers().name(i);
            String value = response.headers().value(i);
            headers.put(name, value);
            UssUploadLogUtils.log("USSRequestDataParser", "response.headers " + response.headers().name(i) + "   " +
                    response.headers().value(i));

        }
        // The request id is kept only for responses outside 200 to 299, the range for which
        // isSuccessful is true.
        if (!response.isSuccessful()) {
            uploadResponse.requestId = headers.get("X-Reqid");
        }
        String jsonString;
        // With no body, a small JSON with code 500 and a fixed message is parsed instead, so the
        // caller still sees a positive code.
        if (response.body() == null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("code", 500);
                jo.put("message", "服务器内部错误");
                jsonString = jo.toString();
            } catch (JSONException ex) {
                jsonString = "Service error";
                UssUploadLogUtils.error("USSRequestDataParser", ex.getMessage());
            }
        } else {
            // string() reads the whole body in one go, and a body can be consumed only once, so it
            // is read here a single time and reused.
            jsonString = response.body().string();
        }


        uploadResponse.body = jsonString;
        try {
            // Preset to -1, so an empty body, a body that is not JSON and a body without a code
            // key all end with code -1.
            uploadResponse.code = -1;
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                uploadResponse.code = jsonObject.optInt("code", -1);
                uploadResponse.message = jsonObject.optString("message");

                // File id and etag are read only when the server code is 0; optString gives an
                // empty string for a missing key, and a missing data object leaves both null.
                if (uploadResponse.code == 0) {
                    JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                    if (jsonObject1 != null) {
                        uploadResponse.fileId = jsonObject1.optString("fid");
                        uploadResponse.etag = jsonObject1.optString("etag");
                        jsonObject1.optString("bucketName");
                    }
                }
            }
        } catch (Exception ex) {
            // ignore
        }


        UssUploadLogUtils.log("USSRequestDataParser", "fromJsonString  jsonString =   " + uploadResponse.etag + "   " + uploadResponse.fileId + "   " + uploadResponse.code + "   " + jsonString);

        return uploadResponse;
    }
}
