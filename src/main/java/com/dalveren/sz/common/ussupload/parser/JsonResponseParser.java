/*
 * Turns an OkHttp upload response into an UploadResponse. It keeps the HTTP code and the raw body
 * string, and from the body JSON it takes the code, the message and, when that code is 0, the file
 * id and etag from its data object. Headers are copied into a map only so the X-Reqid header can
 * be kept as the request id of a failed response.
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
 * 接口返回的都是json， 这里先统一默认用json解析
 */
public final class JsonResponseParser implements ResponseParser<UploadResponse> {
    @Override
    public UploadResponse parse(final Response response) throws Exception {
        UploadResponse uploadResponse = new UploadResponse();

        uploadResponse.httpCode = response.code();
        Map<String, String> headers = new HashMap<>();
        for (int i = 0; i < response.headers().size(); i++) {
            String name = response.headers().name(i);
            String value = response.headers().value(i);
            headers.put(name, value);
        }
        // requestId is set only for codes outside 200 to 299; a successful response leaves it
        // unset.
        if (!response.isSuccessful()) {
            uploadResponse.requestId = headers.get("X-Reqid");
        }

        String jsonString;
        // A missing body is replaced by a JSON with code 500, so the parsing below yields code 500
        // and the fixed message.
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
            jsonString = response.body().string();
        }

        uploadResponse.body = jsonString;
        try {
            // An empty body skips parsing and leaves code at the int default 0.
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                // A body without a numeric code key gives -1, e.g. {"message":"x"} yields code -1
                // and message x.
                uploadResponse.code = jsonObject.optInt("code", -1);
                uploadResponse.message = jsonObject.optString("message");

                // Only a zero code leads to reading the data object; a missing data object leaves
                // fileId and etag null.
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
            // An unparsable body gives -1, like a body without a code key.
            uploadResponse.code = -1;
        }

        return uploadResponse;
    }
}
