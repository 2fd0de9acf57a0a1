/*
 * Writes an UploadRecords as one JSON object with "image" and "video" children, each mapping
 * config keys to a plain-Gson tree of that key's UploadRecord. UploadRecordsDeserializer reads
 * this layout back.
 */
package com.dalveren.mms.mmsgenericuploader.model.uploadrecord;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class UploadRecordsSerializer implements JsonSerializer<UploadRecords> {

  @Override
  public JsonElement serialize(UploadRecords src, Type typeOfSrc,
      JsonSerializationContext context) {
    JsonObject o = new JsonObject();
    JsonObject imageJson = new JsonObject();
    JsonObject videoJson = new JsonObject();
    // A fresh plain Gson turns each record into a tree, which avoids calling this serializer again
    // and writes fields by their Java names.
    Gson gson = new Gson();
    for (String mapKey : src.getAllImageUploadRecords().keySet()) {
      JsonElement singleUploadRecordsJson = gson.toJsonTree(src.getAllImageUploadRecords().get(mapKey));
      imageJson.add(mapKey, singleUploadRecordsJson);
    }
    for (String mapKey : src.getAllVideoUploadRecords().keySet()) {
      JsonElement singleUploadRecordsJson = gson.toJsonTree(src.getAllVideoUploadRecords().get(mapKey));
      videoJson.add(mapKey, singleUploadRecordsJson);
    }
    // These key names must match the ones UploadRecordsDeserializer looks up.
    o.add("image", imageJson);
    o.add("video", videoJson);
    return o;
  }

}
