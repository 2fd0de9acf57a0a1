/*
 * Rebuilds an UploadRecords from JSON that has an "image" object and a "video" object. Each object
 * maps config keys to serialized UploadRecord values, which are read back into the matching map.
 */
package com.dalveren.mms.mmsgenericuploader.model.uploadrecord;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Mirrors UploadRecordsSerializer, which writes the same two top-level keys.
 */
public class UploadRecordsDeserializer implements JsonDeserializer<UploadRecords> {

  @Override
  public UploadRecords deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    JsonObject o = json.getAsJsonObject();
    JsonObject imageJson = o.getAsJsonObject("image");
    JsonObject videoJson = o.getAsJsonObject("video");
    UploadRecords uploadRecords = new UploadRecords();

    // A plain Gson is used for each record, so UploadRecord fields are read by their Java names.
    Gson gson = new Gson();
    for (Map.Entry<String, JsonElement> entry : imageJson.entrySet()) {
      UploadRecords.UploadRecord uploadRecord = gson
          .fromJson(entry.getValue().getAsJsonObject(), UploadRecords.UploadRecord.class);
      // Puts go straight into the live map that the getter returns.
      uploadRecords.getAllImageUploadRecords().put(entry.getKey(), uploadRecord);
    }
    for (Map.Entry<String, JsonElement> entry : videoJson.entrySet()) {
      UploadRecords.UploadRecord uploadRecord = gson
          .fromJson(entry.getValue().getAsJsonObject(), UploadRecords.UploadRecord.class);
      uploadRecords.getAllVideoUploadRecords().put(entry.getKey(), uploadRecord);
    }
    return uploadRecords;
  }
}
