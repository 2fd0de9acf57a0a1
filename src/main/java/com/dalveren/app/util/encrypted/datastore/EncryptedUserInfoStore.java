/*
 * Keeps one Gson-serialized value, encrypted with AesCryptor, under the key userInfo on top of
 * GsonPref, with "{}" as the default JSON. getValue looks first under the Base64-encoded key and
 * decrypts what it finds. Otherwise it reads the plain key and copies any value it finds to the
 * encoded key, so later reads take the decrypt path; the plain entry is left in place. setValue
 * serializes with the shared Gson instance and encrypts the result before storing it.
 */
package com.dalveren.app.util.encrypted.datastore;

import com.google.gson.reflect.TypeToken;
import com.dalveren.app.security.AesCryptor;
import com.dalveren.app.util.datastore.GsonPref;
import com.dalveren.app.web.WebRegister;
import com.dalveren.core.datastore.DataStore2;
import com.dalveren.core.datastore.StoreValue;

import org.jetbrains.annotations.NotNull;

public final class EncryptedUserInfoStore<T> extends GsonPref<T> {
    @NotNull
    public final String key2;

    @NotNull
    public final TypeToken<T> typeToken2;

    public EncryptedUserInfoStore(@NotNull DataStore2 dataStore, @NotNull TypeToken<T> typeToken) {
        // The superclass gets the encoded key, while key2 keeps the plain name for the fallback
        // read in getValue.
        super(dataStore, AesCryptor.encodeBase64("userInfo"), "{}", typeToken);
        this.key2 = "userInfo";
        this.typeToken2 = typeToken;
    }

    @Override
    public final T getValue() {
        DataStore2 store = this.dataStore;
        String key = this.key2;
        String defaultJson = this.defaultValue;
        String encodedKey = AesCryptor.encodeBase64(key);
        String encValue = store.getString(encodedKey);
        String str;
        if (encValue != null) {
            str = AesCryptor.decrypt(encValue);
        } else {
            if (defaultJson == null) {
                str = store.getString(key);
            } else {
                str = store.getString(key, defaultJson);
            }
            // Copy a legacy plain value to the encrypted key
            if (str != null) {
                store.put(encodedKey, new StoreValue<>(AesCryptor.encryptAny(str)));
            }
        }

        // A null from decryption or from the plain lookup falls back to the default JSON given to
        // the superclass.
        if (str == null) {
            str = defaultValue;
        }

        // Passing the TypeToken's full type lets Gson keep generic type parameters when it builds
        // the result.
        return WebRegister.GSON.fromJson(str, typeToken2.getType());
    }

    @Override
    public final void setValue(T value) {
        String encrypted = AesCryptor.encrypt(WebRegister.GSON.toJson(value, typeToken2.getType()));
        dataStore.putValue(key, new StoreValue<>(encrypted));
    }
}
