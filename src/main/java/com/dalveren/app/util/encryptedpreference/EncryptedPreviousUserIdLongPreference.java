/*
 * A long preference for the previous login user id, written as an encrypted string under the
 * Base64-encoded form of user_login_previous_user_id_long. Only the write is overridden here.
 */
package com.dalveren.app.util.encryptedpreference;

import android.content.SharedPreferences;

import com.dalveren.app.security.AesCryptor;

import org.jetbrains.annotations.NotNull;

public final class EncryptedPreviousUserIdLongPreference extends info.metadude.android.typedpreferences.c {
    @NotNull
    public final String key;

    public EncryptedPreviousUserIdLongPreference(@NotNull SharedPreferences sharedPreferences){
        super(sharedPreferences, AesCryptor.encodeBase64("user_login_previous_user_id_long"));
        this.key = "user_login_previous_user_id_long";
    }

    @Override
    public final void a(long l) {
        // The number is stored with putString as encrypted text, not with putLong, so anything
        // reading this entry must decrypt it and parse the text.
        this.a.edit()
                .putString(b, AesCryptor.encryptAny(l))
                .apply();
    }
}
