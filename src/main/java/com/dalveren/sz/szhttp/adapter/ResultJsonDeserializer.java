/*
 * Builds a Result envelope from a JSON object, accepting several alternative field names for the
 * error code and message. The data field is deserialized into the Result's type argument.
 * Candidate names are tried in a fixed order, and the first present, non-null one wins. A body
 * with no known code field is logged and given err_code 0. A data field that fails to parse is
 * rethrown as the same Gson exception kind, with the target type and raw data added to the
 * message.
 */
package com.dalveren.sz.szhttp.adapter;

import android.util.Log;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.szhttp.dto.Result;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public class ResultJsonDeserializer implements JsonDeserializer<Result<?>> {

    /**
     * True only when the member exists and is not JSON null. So {"code": null} counts as absent
     * and the next candidate name is tried.
     */
    public static boolean hasNonNullMember(JsonObject jsonObject, String name) {
        return jsonObject.has(name) && !(jsonObject.get(name) instanceof JsonNull);
    }

    @Override
    public final Result<?> deserialize(final JsonElement json,
                                       final Type typeOfT,
                                       final com.google.gson.JsonDeserializationContext context) throws JsonParseException {
        final Result<Object> result = new Result<>();
        // A body that is not a JSON object, such as a bare array, makes getAsJsonObject throw
        // IllegalStateException.
        final JsonObject jsonObject = json.getAsJsonObject();
        // For {"status":3,"code":1} err_code becomes 1, because code is checked first. A
        // non-numeric value makes getAsInt throw, and nothing here catches it.
        if (hasNonNullMember(jsonObject, "code")) {
            result.err_code = jsonObject.get("code").getAsInt();
        } else if (hasNonNullMember(jsonObject, "status")) {
            result.err_code = jsonObject.get("status").getAsInt();
        } else if (hasNonNullMember(jsonObject, "error")) {
            result.err_code = jsonObject.get("error").getAsInt();
        } else if (hasNonNullMember(jsonObject, "error_code")) {
            result.err_code = jsonObject.get("error_code").getAsInt();
        } else if (hasNonNullMember(jsonObject, "err_code")) {
            result.err_code = jsonObject.get("err_code").getAsInt();
        } else if (hasNonNullMember(jsonObject, "errCode")) {
            result.err_code = jsonObject.get("errCode").getAsInt();
        } else if (hasNonNullMember(jsonObject, "errorCode")) {
            result.err_code = jsonObject.get("errorCode").getAsInt();
        } else if (hasNonNullMember(jsonObject, "errorcode")) {
            result.err_code = jsonObject.get("errorcode").getAsInt();
        } else if (hasNonNullMember(jsonObject, "errcode")) {
            result.err_code = jsonObject.get("errcode").getAsInt();
        } else {
            SZLogger.error("ResultJsonDeserializer", Log.getStackTraceString(new JsonParseException("json:" + json)));
            // With no code field the envelope counts as success, since ResultCall treats err_code
            // 0 as success.
            result.err_code = 0;
        }
        String errMsg;
        try {
            // Message names follow the same first-match order. A value that cannot be read as a
            // string, such as a nested object, throws, and the catch falls back to an empty
            // message.
            errMsg = hasNonNullMember(jsonObject, "msg") ? jsonObject.get("msg").getAsString() :
                    hasNonNullMember(jsonObject, "message") ? jsonObject.get("message").getAsString() :
                            hasNonNullMember(jsonObject, "error_msg") ? jsonObject.get("error_msg").getAsString() :
                                    hasNonNullMember(jsonObject, "err_msg") ? jsonObject.get("err_msg").getAsString() :
                                            hasNonNullMember(jsonObject, "errMsg") ? jsonObject.get("errMsg").getAsString() :
                                                    hasNonNullMember(jsonObject, "errorMsg") ? jsonObject.get("errorMsg").getAsString() :
                                                            hasNonNullMember(jsonObject, "errormsg") ? jsonObject.get("errormsg").getAsString() :
                                                                    hasNonNullMember(jsonObject, "errormessage") ? jsonObject.get("errormessage").getAsString() :
                                                                            hasNonNullMember(jsonObject, "errmsg") ? jsonObject.get("errmsg").getAsString() : "";
        } catch (Throwable e) {
            SZLogger.error("ResultJsonDeserializer", Log.getStackTraceString(e));
            errMsg = "";
        }
        result.err_msg = errMsg;
        // data is read only when present and when the requested type is parameterized; otherwise
        // result.data is left unset.
        if (hasNonNullMember(jsonObject, "data") && typeOfT instanceof ParameterizedType) {
            final ParameterizedType parameterizedType = (ParameterizedType) typeOfT;
            final Type[] typeArguments = parameterizedType.getActualTypeArguments();
            if (typeArguments.length <= 0) {
                throw new IllegalArgumentException(
                        "Index 0 not in range [0," + typeArguments.length + ") for " + parameterizedType);
            }
            Type type = typeArguments[0];
            // Result<? extends Foo> is decoded as Foo, its first upper bound.
            if (type instanceof WildcardType) {
                type = ((WildcardType) type).getUpperBounds()[0];
            }
            try {
                // Decoding goes back through the context so adapters registered on the same Gson
                // instance apply to the payload.
                result.data = context.deserialize(jsonObject.get("data"), type);
            } catch (JsonParseException e) {
                // The rethrown exception keeps its subtype, so handlers for JsonSyntaxException or
                // JsonIOException still match. Its message gains the target type and the raw data.
                final String error = e.getMessage() + ", deserialize " + type + ", data:" + jsonObject.get("data");
                if (e instanceof JsonIOException) {
                    throw new JsonIOException(error, e);
                }
                if (e instanceof JsonSyntaxException) {
                    throw new JsonSyntaxException(error, e);
                }
                throw new JsonParseException(error, e);
            }
        }
        return result;
    }
}
