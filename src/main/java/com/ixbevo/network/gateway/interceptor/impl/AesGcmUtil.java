/*
 * Performs the crypto for encrypted gateway calls. encryptRequest makes a fresh AES-256 key and
 * 12-byte IV, wraps the key with RSA-OAEP under the current environment's public key, encrypts the
 * request's data object with AES-GCM and replaces data with an encrypt_info object of hex fields.
 * The caller keeps the returned AesParams and must hand the same key and IV to decryptResponse,
 * which hex-decodes data.encrypt_info.encrypt_data from the reply, decrypts it and puts the plain
 * object back under data. The other helpers encode bytes as Base64 or lowercase hex.
 */
package com.ixbevo.network.gateway.interceptor.impl;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.api.GatewayManager;
import com.ixbevo.network.gateway.util.GatewayLogger;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;

public final class AesGcmUtil {
    /**
     * Key and IV of one encrypted request, kept so its reply is decrypted with the same pair.
     */
    public static final class AesParams {
        public final byte[] iv;

        public final SecretKey key;

        public AesParams(@NonNull SecretKey key0, @NonNull byte[] iv0) {
            this.iv = iv0;
            this.key = key0;
        }
    }
    /**
     * Wraps one EncryptContext; DataEncryptInterceptor takes the request to send from it and, only
     * when encrypted is true, the key and IV.
     */
    public static final class EncryptHolder<T> {
        // 请求、是否已加密，以及解密响应所需的密钥和 IV
        public static final class EncryptContext<T1> {
            public  T1 body;
            public  boolean encrypted;
            public  SecretKey key;
            public  byte[] iv;
        }
        public final EncryptContext<T> context;
        public EncryptHolder(@NonNull EncryptContext<T> context0) {
            this.context = context0;
        }
    }
    @NonNull
    public static final String base64Encode(@NonNull byte[] bytes) {
        try {
            // NO_WRAP keeps the output on one line; if encoding throws, the error is logged and an
            // empty string is returned.
            return Base64.encodeToString(bytes,Base64.NO_WRAP);
        } catch (Exception e) {
           GatewayLogger.logException("AESGCMUtil_byte2Base64Str",e);
        }
        return "";
    }
    @NonNull
    public static final String hexEncode(@NonNull byte[] byteArray) {
        StringBuilder stringBuilder = new StringBuilder(byteArray.length * 2);
        for (byte b: byteArray) {
            // %02x prints each signed byte as two lowercase hex digits, e.g. -1 becomes ff, so the
            // result is always twice as long as the input.
            stringBuilder.append(String.format("%02x", b));
        }
        return stringBuilder.toString();
    }

    @NonNull
    public static final String decryptAesGcm(@NonNull SecretKey key, @NonNull byte[] nonce, @NonNull byte[] cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128-bit tag, the same length encryptRequest uses; doFinal below throws if the tag does
        // not verify under this key and nonce.
        GCMParameterSpec parameterSpec = new GCMParameterSpec(128, nonce);

        cipher.init(Cipher.DECRYPT_MODE, key, parameterSpec);
        byte[] plaintext = cipher.doFinal(cipherText);

        return new String(plaintext, StandardCharsets.UTF_8);
    }
    @NonNull
    public static JSONObject decryptResponse(@NonNull String responseBodyStr, @NonNull SecretKey aesGcmKey, @NonNull byte[] iv) throws Exception {
        JSONObject responseJson = new JSONObject(responseBodyStr);
        // getJSONObject throws when data or encrypt_info is absent, so such a reply ends in an
        // exception rather than a partial result.
        JSONObject encryptInfo = responseJson.getJSONObject("data").getJSONObject("encrypt_info");
        String encryptDataHex = encryptInfo.getString("encrypt_data");


        // Hex decoding: each pair of digits makes one byte, e.g. "1f" gives (1<<4)+15 = 31; the
        // loop reads index i+1, so the string must have an even length.
        int length = encryptDataHex.length();
        byte[] encryptData = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            encryptData[i / 2] =
                    (byte) ((Character.digit(encryptDataHex.charAt(i), 16) << 4)
                            + Character.digit(encryptDataHex.charAt(i + 1), 16));
        }
        String decryptedStr = decryptAesGcm(aesGcmKey, iv, encryptData);
        // Only data is replaced; every other top-level field of the reply is kept.
        responseJson.put("data", new JSONObject(decryptedStr));
        return responseJson;
    }
    @NonNull
    public static final AesParams encryptRequest(@NonNull JSONObject requestJson, @NonNull JSONObject originData)
            throws Exception {
        // 生成AES-GCM加密密钥
        byte[] iv = new byte[12];
        // A new random 12-byte IV per request, also sent in hex as the 24-character random field.
        new SecureRandom().nextBytes(iv);
        String random = hexEncode(iv);

        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // A new 256-bit key for each call, so no two requests share a key.
        keyGenerator.init(256);
        SecretKey aesGcmKey = keyGenerator.generateKey();


        // RSA加密AES密钥
        byte[] encodedKey = aesGcmKey.getEncoded();
        // Reads the public key from the current GatewayManager environment, so that environment
        // must be set before any request is encrypted.
        byte[] publicKeyByte =
                Base64.decode(GatewayManager.Companion.getInstance().environment.config.publicKey, 0);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);


        // The RSA-wrapped AES key is sent hex-encoded as encrypt_key.
        Cipher rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encryptedKey = rsaCipher.doFinal(encodedKey);
        final String encryptKey = hexEncode(encryptedKey);

        GatewayLogger.info("AESGCMUtil", "Hex RSA-AES-GCM Key: " + encryptKey);
        // 使用AES GCM加密数据
        String originDataStr = originData.toString();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        GCMParameterSpec spec = new GCMParameterSpec(128, iv);
        cipher.init(Cipher.ENCRYPT_MODE, aesGcmKey, spec);
        // The GCM cipher appends its 16-byte tag, so encrypt_data is 32 hex characters longer than
        // twice the UTF-8 length of the data.
        byte[] cipherText = cipher.doFinal((originDataStr).getBytes(StandardCharsets.UTF_8));

        GatewayLogger.info("AESGCMUtil", "originDataLength=" + originDataStr.length());
        String cipherTextStr = hexEncode(cipherText);
        GatewayLogger.info("AESGCMUtil", "Hex cipherText: " +cipherTextStr);
        JSONObject encryptInfo = new JSONObject();

        // public_key_index carries the environment config's priority value.
        encryptInfo.put(
                "public_key_index", GatewayManager.Companion.getInstance().environment.config.priority);
        encryptInfo.put("random", random);
        encryptInfo.put("encrypt_key", encryptKey);
        encryptInfo.put("encrypt_data",cipherTextStr);
        JSONObject data = new JSONObject();
        data.put("encrypt_info", encryptInfo);
        // Overwrites data in the caller's requestJson; the key and IV exist only in the returned
        // AesParams, so the reply can only be decrypted if the caller keeps it.
        requestJson.put("data", data);
        return new AesParams(aesGcmKey,iv);
    }
    /**
     * Same RSA-OAEP wrap as encryptRequest but under a caller-given Base64 key; edata must fit in
     * one RSA block for that key size, since nothing here splits it.
     */
    public static final byte[] encryptRsa(@NonNull String rsaKeyBase64, @NonNull byte[] edata) throws Exception {

        GatewayLogger.debug("AESGCMUtil", "encryptRSAWithKey rsaKey=" + rsaKeyBase64);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(rsaKeyBase64, 0));
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);


        Cipher rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return rsaCipher.doFinal(edata);
    }
}
