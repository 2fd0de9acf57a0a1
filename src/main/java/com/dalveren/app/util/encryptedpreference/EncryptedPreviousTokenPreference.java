/*
 * A string preference for the previous login token, stored encrypted under the Base64-encoded form
 * of user_login_previous_token. a() decrypts the encrypted entry. Otherwise it moves a plain entry
 * to the encoded key, removes the plain key, and returns the string without parsing it. b encrypts
 * a non-null string before writing it.
 */
package com.dalveren.app.util.encryptedpreference;

import android.content.SharedPreferences;

import com.dalveren.app.security.AesCryptor;

import org.jetbrains.annotations.NotNull;

public final class EncryptedPreviousTokenPreference extends info.metadude.android.typedpreferences.d {
    @NotNull
    public final String key;

    public EncryptedPreviousTokenPreference(SharedPreferences sharedPreferences, String defValue){
        super(sharedPreferences, AesCryptor.encodeBase64("user_login_previous_token"), defValue);
        this.key = "user_login_previous_token";
    }

    @Override
    @NotNull
    public final String a(){
        SharedPreferences prefs = this.a;
        String key = this.key;
        String defValue = this.c;
        String encodedKey = AesCryptor.encodeBase64(key);
        String encValue = prefs.getString(encodedKey, null);
        String value;
        if (encValue == null) {
            // Move the legacy plain value to the encrypted key
            value = prefs.getString(key, defValue);
            if (value != null) {
                prefs.edit()
                        .putString(encodedKey, AesCryptor.encryptAny(value))
                        .remove(key).apply();
            }
        } else {
            value = AesCryptor.decrypt(encValue);
        }
        if (value == null) {
            value = this.c;
        }
        return value;
    }

    @Override
    public final void b(String str){
        // A null is written as null rather than encrypted; in SharedPreferences, putString with
        // null acts like removing the key.
        String enc = str != null ? AesCryptor.encrypt(str) : null;
        this.a.edit().putString(b, enc).apply();
    }
}
