/*
 * Keeps a string preference in SharedPreferences under a key passed through
 * AesCryptor.encodeBase64, with the value encrypted by AesCryptor. getString reads the encoded key
 * and decrypts the value. When that entry is missing, it reads the plain key instead and moves any
 * result to the encoded entry. write stores under the same encoded key, so later reads find the
 * value there.
 */
package com.dalveren.app.util.encryptedpreference.prettysharedpreferences;

import android.content.SharedPreferences;

import com.dalveren.app.security.AesCryptor;
import com.lansaria.prettysharedpreferences.PreferenceStore;
import com.lansaria.prettysharedpreferences.StringPreference;

import org.jetbrains.annotations.NotNull;

public final class EncryptedStringPreference<T extends PreferenceStore<?>> extends StringPreference<T> {
    @Override
    public final String getString(@NotNull SharedPreferences sharedPreferences, @NotNull String str, String str2) {
        String encodeBase64 = AesCryptor.encodeBase64(str);
        String string = sharedPreferences.getString(encodeBase64, null);
        String decrypt;
        if (string != null) {
            decrypt = AesCryptor.decrypt(string);
        } else {
            // Move a value stored under the plain key to the encrypted entry
            decrypt = sharedPreferences.getString(str, str2);
            // When the plain key is absent, the plain read returns str2, so a non-null default is
            // also saved here in encrypted form.
            if (decrypt != null) {
                sharedPreferences.edit().putString(encodeBase64, AesCryptor.encryptAny(decrypt)).remove(str).apply();
            }
        }
        return decrypt;
    }

    @Override
    public final void write(@NotNull SharedPreferences.Editor editor, @NotNull String str, String str2) {
        String str3;
        String encodeBase64 = AesCryptor.encodeBase64(str);
        // A null value reaches putString as null, which SharedPreferences treats as removing the
        // key.
        if (str2 != null) {
            str3 = AesCryptor.encrypt(str2);
        } else {
            str3 = null;
        }
        editor.putString(encodeBase64, str3);
    }

    public EncryptedStringPreference(T owner, SharedPreferences sharedPreferences, @NotNull String str) {
        super(owner, sharedPreferences, str);
    }

    @Override
    public final Object read(String str, Object obj, SharedPreferences sharedPreferences) {
        // The default must be a String or null, because any other type fails this cast.
        return getString(sharedPreferences, str, (String) obj);
    }
}
