/*
 * Encrypts a string with AES-GCM and returns Base64 text. The key string is UTF-8 encoded and
 * hashed with SHA-256, so a key of any length becomes a 32-byte AES-256 key. The content is UTF-8
 * encoded and encrypted with the shared static iv. The ciphertext, followed by its authentication
 * tag, is Base64 encoded without line breaks.
 */
package com.dalveren.splogger.encrypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesGcmEncryptor {

  public static final byte[] iv = {
      0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
      0x0, 0x0, 0x0, 0x0, 0x0, 0x0
  };

  public static String encrypt(String key, String rawContent) throws GeneralSecurityException {
    try {
      byte[] hash;
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      byte[] keyBytes = key.getBytes("UTF-8");
      digest.update(keyBytes, 0, keyBytes.length);
      hash = digest.digest();

      SecretKeySpec keySpec = new SecretKeySpec(hash, "AES");
      byte[] newIv = iv;
      byte[] content = rawContent.getBytes("UTF-8");

      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(newIv));

      return Base64.encodeToString(cipher.doFinal(content), Base64.NO_WRAP);
    } catch (UnsupportedEncodingException e) {
      // Wrapping keeps GeneralSecurityException as the only checked exception callers need to
      // handle.
      throw new GeneralSecurityException(e);
    }
  }
}
