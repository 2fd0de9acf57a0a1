/*
 * Keeps a Gson-serialized value in SharedPreferences, encrypted under a Base64-encoded form of its
 * key. get decrypts the encrypted entry. If only a plain entry exists, get moves it to the encoded
 * key and removes the plain key in one edit, then parses it. set serializes with the same
 * TypeToken and writes the encrypted JSON. The superclass receives the encoded key, while key3
 * keeps the plain name only for the migration read.
 */
package com.dalveren.app.util.encryptedpreference;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.dalveren.app.security.AesCryptor;
import com.dalveren.app.util.JsonPreference;
import com.dalveren.app.web.WebRegister;

import org.jetbrains.annotations.NotNull;

public final class EncryptedPreference<T> extends JsonPreference<T> {
    @NotNull
    public final String key3;

    @NotNull
    public final TypeToken<T> typeToken3;

    public EncryptedPreference(@NotNull SharedPreferences prefs, @NotNull String key, @NotNull String defaultJson, @NotNull TypeToken<T> typeToken) {
        super(prefs, AesCryptor.encodeBase64(key), defaultJson, typeToken);
        this.key3 = key;
        this.typeToken3 = typeToken;
    }

    @Override
    public final T get() {
        SharedPreferences prefs = this.prefs;
        String key = this.key3;
        String defaultJson = this.defaultJson;
        String encodedKey = AesCryptor.encodeBase64(key);
        String encValue = prefs.getString(encodedKey, null);
        String json;
        if (encValue == null) {
            // Move the legacy plain value to the encrypted key
            json = prefs.getString(key, defaultJson);
            if (json != null) {
                prefs.edit()
                        .putString(encodedKey, AesCryptor.encryptAny(json))
                        .remove(key)
                        .apply();
            }
        } else {
            json = AesCryptor.decrypt(encValue);
        }
        // Covers a null from decrypt or from the plain lookup, so Gson always parses some JSON
        // text.
        if (json == null) {
            json = this.defaultJson;
        }
        // The full generic type from the TypeToken makes Gson build the declared T rather than a
        // raw map or list.
        return WebRegister.GSON.fromJson(json, typeToken3.getType());
    }

    @Override
    public final void set(T value) {
        String json = WebRegister.GSON.toJson(value, typeToken3.getType());
        this.prefs.edit()
                .putString(key, AesCryptor.encrypt(json))
                .apply();
    }
}
