/*
 * An int preference for the previous login user id, stored as an encrypted string under the
 * Base64-encoded form of user_login_previous_user_id. a() decrypts the stored text and parses it
 * back to an int. When no encrypted entry exists, a() instead reads the plain int with its
 * fallback, writes it encrypted and removes the plain key. b encrypts the int and stores the
 * resulting string.
 */
package com.dalveren.app.util.encryptedpreference;

import android.content.SharedPreferences;

import com.dalveren.app.security.AesCryptor;

import org.jetbrains.annotations.NotNull;

public final class EncryptedPreviousUserIdPreference extends info.metadude.android.typedpreferences.b_2 {
    @NotNull
    public final String key;

    public EncryptedPreviousUserIdPreference(@NotNull SharedPreferences sharedPreferences){
        super(sharedPreferences, AesCryptor.encodeBase64("user_login_previous_user_id"));
        this.key = "user_login_previous_user_id";
    }

    @Override
    public final int a() {
        SharedPreferences prefs = this.a;
        String key = this.key;
        String encodedKey = AesCryptor.encodeBase64(key);
        String encValue = prefs.getString(encodedKey, null);
        int value;
        if (encValue == null) {
            // Move the legacy plain value to the encrypted key
            value = this.a.getInt(this.key, this.c);
            prefs.edit()
                    .putString(encodedKey, AesCryptor.encryptAny(value))
                    .remove(key)
                    .apply();
        } else {
            // The decrypted text must be a decimal int. Anything else, including null, makes
            // parseInt throw NumberFormatException to the caller.
            value = Integer.parseInt(
                    AesCryptor.decrypt(encValue)
            );
        }
        return value;
    }

    @Override
    public final void b(int i) {
        this.a.edit()
                .putString(b, AesCryptor.encryptAny(i))
                .apply();
    }
}
