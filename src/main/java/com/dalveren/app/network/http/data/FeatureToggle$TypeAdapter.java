/*
 * Hand-written Gson adapter that turns FeatureToggle objects into JSON objects with "toggle" and
 * "name" keys and back, without reflection. StagFactory returns it when Gson asks for
 * FeatureToggle. write emits both keys on every call, and read fills a fresh FeatureToggle one key
 * at a time.
 */
package com.dalveren.app.network.http.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class FeatureToggle$TypeAdapter extends TypeAdapter<FeatureToggle> {
    public static final TypeToken<FeatureToggle> TYPE_TOKEN = TypeToken.get(FeatureToggle.class);
    private final Gson mGson;

    public FeatureToggle$TypeAdapter(Gson gson) {
        this.mGson = gson;
    }

    @Override
    public void write(JsonWriter jsonWriter, FeatureToggle featureToggle) throws IOException {
        if (featureToggle == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.beginObject();
        jsonWriter.name("toggle");
        jsonWriter.value(featureToggle.toggle);
        jsonWriter.name("name");
        // A null name is written as "name": null rather than being left out, so the key is always
        // present in the output.
        if (featureToggle.name != null) {
            TypeAdapters.STRING.write(jsonWriter, featureToggle.name);
        } else {
            jsonWriter.nullValue();
        }
        jsonWriter.endObject();
    }

    @Override
    public FeatureToggle read(JsonReader jsonReader) throws IOException {
        // JSON null gives null, and any other non-object value, such as an array or a number, is
        // consumed with skipValue and also gives null, so the reader still moves past that value.
        JsonToken peek = jsonReader.peek();
        if (JsonToken.NULL == peek) {
            jsonReader.nextNull();
            return null;
        } else if (JsonToken.BEGIN_OBJECT != peek) {
            jsonReader.skipValue();
            return null;
        } else {
            jsonReader.beginObject();
            FeatureToggle featureToggle = new FeatureToggle();
            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                if (nextName.equals("toggle")) {
                    // A null value keeps the current toggle; a string value is parsed as a boolean
                    boolean toggle = featureToggle.toggle;
                    JsonToken valueToken = jsonReader.peek();
                    if (valueToken == JsonToken.NULL) {
                        jsonReader.nextNull();
                    } else {
                        // Example: "toggle": "true" or "TRUE" gives true, while "toggle": "yes"
                        // gives false, because Boolean.parseBoolean is true only for "true" in any
                        // case; a number token makes nextBoolean throw IllegalStateException.
                        toggle = valueToken == JsonToken.STRING
                                ? Boolean.parseBoolean(jsonReader.nextString())
                                : jsonReader.nextBoolean();
                    }
                    featureToggle.toggle = toggle;
                } else if (nextName.equals("name")) {
                    featureToggle.name = TypeAdapters.STRING.read(jsonReader);
                } else {
                    // Keys other than "toggle" and "name" are skipped, so extra fields in the JSON
                    // do not stop parsing.
                    jsonReader.skipValue();
                }
            }
            // endObject has to run after the loop to consume the closing brace; without it the
            // reader stays inside this object and the enclosing parse fails.
            jsonReader.endObject();
            return featureToggle;
        }
    }
}
