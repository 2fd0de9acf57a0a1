package com.dalveren.app.data.store.setting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Adapters of the setting package's configs (SettingConfig and the configs it holds). A key whose
 * value is JSON null is left out, so the field keeps its default rather than a null that its
 * Kotlin type does not allow; a value that is not an object reads as null. They are written as
 * Gson writes them.
 */
public final class StagFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> rawType = typeToken.getRawType();
        if (rawType.isEnum() || rawType.getPackage() != SettingConfig.class.getPackage()) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, typeToken);
        final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonToken peek = in.peek();
                if (peek != JsonToken.BEGIN_OBJECT) {
                    in.skipValue();
                    return null;
                }
                JsonObject kept = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : elements.read(in).getAsJsonObject().entrySet()) {
                    if (!entry.getValue().isJsonNull()) {
                        kept.add(entry.getKey(), entry.getValue());
                    }
                }
                return delegate.fromJsonTree(kept);
            }
        };
    }
}
