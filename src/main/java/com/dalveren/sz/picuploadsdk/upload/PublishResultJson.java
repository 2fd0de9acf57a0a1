/*
 * Turns an ImagePublishResult into a JSON string with a top-level code and an imgResults array of
 * per-image objects, built with Gson over nested HashMaps. Any failure along the way, including a
 * null argument, yields an empty string instead of an exception.
 */
package com.dalveren.sz.picuploadsdk.upload;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;

public final class PublishResultJson {

    static {
        MediaType.parse("application/json; charset=utf-8");
        MediaType.parse("image/jpeg");
    }

    public static String toJson(ImagePublishResult imagePublishResult) {
        try {
            HashMap<String, Object> response = new HashMap<>();
            response.put("code", imagePublishResult.retCode);
            ImageUploadResultModel[] resultModels = imagePublishResult.resultModels;
            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            // A null resultModels array leaves the list empty, so the output still has imgResults
            // as an empty array; null entries are skipped rather than written as null.
            for (int i = 0; resultModels != null && i < resultModels.length; i++) {
                ImageUploadResultModel model = resultModels[i];
                if (model != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", model.retCode);
                    map.put("errMsg", model.descMsg);
                    map.put("imageUrl", model.imageUrl);
                    map.put("imageId", model.imageId);
                    // Only these five fields are copied, so imageOriginUrl and hitStatus never
                    // reach the output; key order follows HashMap iteration, not insertion.
                    map.put("totalFileSize", model.fileSize);
                    list.add(map);
                }
            }
            response.put("imgResults", list.toArray());
            GsonBuilder gsonBuilder = new GsonBuilder();
            // serializeNulls keeps a null errMsg or imageUrl as an explicit null instead of
            // dropping the key, and disableHtmlEscaping leaves characters such as = and & in URLs
            // unescaped.
            gsonBuilder.serializeNulls();
            gsonBuilder.disableHtmlEscaping();
            return gsonBuilder.create().toJson(response);
        } catch (Throwable e) {
            e.toString();
        }
        return "";
    }

}
