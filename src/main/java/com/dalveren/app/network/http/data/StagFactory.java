/*
 * Gson factory that supplies the hand-written FeatureToggle adapter; for every other type it
 * returns null, so Gson goes on to later factories or its reflective default.
 */
package com.dalveren.app.network.http.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class StagFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // The raw type must equal FeatureToggle.class exactly, so a subclass of FeatureToggle does
        // not get this adapter.
        Class<? super T> rawType = typeToken.getRawType();
        if (rawType == FeatureToggle.class) {
            return (TypeAdapter<T>) new FeatureToggle$TypeAdapter(gson);
        }
        return null;
    }
}
