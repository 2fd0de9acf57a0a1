/*
 * Keeps per-key values in CacheUtils, encrypted with key material from padKey, and builds Base64
 * JSON payloads around ConfigClient responses. loadAndCache runs request 20480, then 20482 with
 * the first response's bytes, and stores those bytes as a Base64 token in tokenMap.
 * decryptAndStore uses that token to decrypt server data and re-encrypts it into the cache.
 * buildSignedPayload reads the cached value back, decrypts it and sends it with a time slot in
 * request 20481. The calls therefore must run in that order for one key.
 */
package com.dalveren.shpssdk.risk;

import android.text.TextUtils;

import com.dalveren.shpssdk.ConfigClient;
import com.dalveren.shpssdk.ShpssResponse;
import com.dalveren.shpssdk.ntp.TimeSyncManager;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public class SignatureManager {

	private static final String keyPrefix = StringDecoder.decode("", "");
	private static final String secretKey = StringDecoder.decode("", "");

	/**
	 * Held only in memory and never cleared. A repeated loadAndCache for a key replaces its token,
	 * and after a restart decryptAndStore finds none and returns false.
	 */
	private static final HashMap<String, String> tokenMap = new HashMap<>();

	// Stack traces are deliberately not printed.
	public static void printStackTrace(Throwable e) {
	}

	/**
	 * Returns "" when nothing is cached for the key, when the response is not resultCode 1 with a
	 * non-empty value, or on any failure.
	 */
	public static String buildSignedPayload(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		try {
			String aesKey = CacheUtils.getString(keyPrefix + key, "");
			if (TextUtils.isEmpty(aesKey)) {
				return "";
			}

			// Must produce the same 32 bytes as in decryptAndStore, otherwise the cached value
			// cannot be decrypted.
			byte[] encryptKey = CryptoUtils.padKey(key, secretKey, 32);

			String encAesKey = CryptoUtils.decrypt(aesKey, CryptoUtils.base64Encode(encryptKey));
			// Milliseconds divided by 3000 in hex: 3,000,000 ms gives 1000, written "3e8", and
			// every call within the same 3-second window yields the same value.
			String time = Long.toHexString(TimeSyncManager.getCurrentTimeMillis() / 3000);

			JSONObject stage1 = new JSONObject();
			stage1.put(StringDecoder.decode("", ""), encAesKey);
			stage1.put(StringDecoder.decode("",
				""), time);
			stage1.put(StringDecoder.decode("", ""), 6);

			ShpssResponse resp = ConfigClient.requestWithString(
				20481, stage1.toString());
			if (resp.resultCode == 1 && !TextUtils.isEmpty(resp.value)) {
				JSONObject json = new JSONObject();
				json.put(StringDecoder.decode("", ""),
					SpsManager.getInstance().getRiskToken(RiskTokenManager2.getInstance().getContext()));
				json.put(StringDecoder.decode("", ""), resp.value);
				return CryptoUtils.base64Encode(json.toString().getBytes());
			}
		} catch (Throwable e) {
			printStackTrace(e);
		}
		return "";
	}

	public static String loadAndCache(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}

		try {
			ShpssResponse resp = ConfigClient.request(20480);
			// Only result code 3 is accepted at each step, and its rawBytes must be non-empty.
			if (resp.resultCode == 3) {
				byte[] changeToken = resp.rawBytes;

				if (changeToken == null || changeToken.length <= 0) {
					return "";
				}

				resp = ConfigClient.requestWithBytes(20482, changeToken);
				if (resp.resultCode == 3) {
					byte[] configPkg = resp.rawBytes;
					if (configPkg == null || configPkg.length <= 0) {
						return "";
					}

					JSONObject json = new JSONObject();
					json.put(StringDecoder.decode("", ""),
						SpsManager.getInstance().getRiskToken(RiskTokenManager2.getInstance().getContext()));
					json.put(StringDecoder.decode("", ""),
						CryptoUtils.base64Encode(resp.rawBytes));
					json.put(StringDecoder.decode("", ""),
						StringDecoder.decode("", ""));

					// The token is stored under key only after both requests succeed.
					tokenMap.put(key, CryptoUtils.base64Encode(changeToken));
					return CryptoUtils.base64Encode(json.toString().getBytes());
				}
			}
		} catch (Throwable e) {
			printStackTrace(e);
		}

		return "";
	}

	public static boolean decryptAndStore(String key, String signature, String encinfo) {
		if (TextUtils.isEmpty(key) ) {
			return false;
		} else if (TextUtils.isEmpty(signature) ) {
			return false;
		} else if (TextUtils.isEmpty(encinfo) ) {
			return false;
		}

		try {
			// The lookup uses signature, so it must equal the key earlier passed to loadAndCache.
			String changeToken = tokenMap.get(signature);
			if (TextUtils.isEmpty(changeToken)) {
				return false;
			}
			String data = CryptoUtils.decrypt(encinfo, changeToken);
			byte[] encryptKey = CryptoUtils.padKey(key, secretKey, 32);
			// Encrypted with the same padded key that buildSignedPayload uses to decrypt it.
			CacheUtils.putString(keyPrefix + key, CryptoUtils.encrypt(data, CryptoUtils.base64Encode(encryptKey)));
			return true;
		} catch (Throwable e) {
			printStackTrace(e);
		}

		return false;
	}

}
