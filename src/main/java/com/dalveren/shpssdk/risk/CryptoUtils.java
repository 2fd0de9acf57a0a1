/*
 * Supplies the hashing, hex, Base64 and symmetric-cipher helpers used by the risk classes. Strings
 * and byte arrays are hashed with a MessageDigest and rendered as lowercase hex, and a
 * certificate's encoded public key is hashed after a fixed prefix is dropped. encrypt and decrypt
 * run a Cipher whose key comes from a Base64-decoded token. padKey builds fixed-length key
 * material that callers Base64-encode and pass back in as such a token. Digest helpers turn any
 * failure into an empty string, while the cipher methods let their checked exceptions reach the
 * caller.
 */
package com.dalveren.shpssdk.risk;

import android.text.TextUtils;
import android.util.Base64;

import com.dalveren.shpssdk.strings.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

	// Stack traces are deliberately not printed.
	public static void printStackTrace(Throwable e) {
	}

	/**
	 * Returns exactly bitLen characters as bytes: a longer key is cut to its first bitLen
	 * characters, and a shorter one is extended by cycling through padding. For example, key
	 * "abc", padding "xy" and bitLen 6 give "abcxyx". An empty key returns null, and an empty
	 * padding is replaced by a decoded default before use.
	 */
	public static byte[] padKey(String key, String padding, int bitLen) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		String keyStr;
		if (key.length() >= bitLen) {
			keyStr = key.substring(0, bitLen);
		} else {
			if (TextUtils.isEmpty(padding)) {
				padding = StringDecoder.decode("", "");
			}
			int paddingIndex = 0;
			int paddingLength = padding.length();
			StringBuilder keyBuilder = new StringBuilder(key);
			// The index taken modulo paddingLength restarts the padding at its first character
			// whenever it runs out.
			for (int keyLength = key.length(); keyLength < bitLen; keyLength++) {
				keyBuilder.append(padding.charAt(paddingIndex++ % paddingLength));
			}
			keyStr = keyBuilder.toString();
		}
		return keyStr.getBytes();
	}

	/**
	 * Encodes the string with a decoded charset name and hashes it through digestBytes; empty
	 * input or any encoding failure yields "".
	 */
	public static String digestString(String sourceString) {
		if (!TextUtils.isEmpty(sourceString)) {
			try {
				return digestBytes(sourceString.getBytes(StringDecoder.decode("", "")));
			} catch (Throwable e) {
				printStackTrace(e);
			}
		}
		return "";
	}

	public static byte[] base64Decode(String src) {
		return Base64.decode(src, Base64.DEFAULT);
	}

	public static String base64Encode(byte[] byteSrc) {
		return Base64.encodeToString(byteSrc, Base64.NO_WRAP);
	}

	/**
	 * Adds 256 to each negative byte to bring it into 0–255, so -1 becomes 255 and is written
	 * "ff". Values below 16, which Integer.toHexString writes as one digit, get a decoded prefix
	 * first.
	 */
	public static String toHex(byte[] byteSrc) {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < byteSrc.length; i++) {
			int intNumber = byteSrc[i];
			if (intNumber < 0) {
				intNumber += 256;
			}
			if (intNumber < 16) {
				stringBuffer.append(StringDecoder.decode("", ""));
			}
			stringBuffer.append(Integer.toHexString(intNumber));
		}
		return stringBuffer.toString().toLowerCase();
	}

	/**
	 * The algorithm name is decoded at run time; a failed lookup or hash returns "" instead of
	 * throwing.
	 */
	public static String digestBytes(byte[] byteSrc) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode("", ""));
			messageDigest.update(byteSrc);
			return toHex(messageDigest.digest());
		} catch (Throwable e) {
			printStackTrace(e);
		}
		return "";
	}

	/**
	 * Returns "" for a null certificate, a null encoding, an encoding of 24 bytes or fewer, or a
	 * failed digest. For example, a 294-byte encoding has bytes 24 to 293 copied, so 270 bytes are
	 * hashed.
	 */
	public static String publicKeyDigest(X509Certificate certificate) {
		if (certificate == null) {
			return "";
		}
		byte[] rawByteSrc = certificate.getPublicKey().getEncoded();
		if (rawByteSrc == null) {
			return "";
		}
		// Skip the first 24 bytes of the encoded key before hashing
		if (rawByteSrc.length >= 25) {
			byte[] byteSrc = new byte[rawByteSrc.length - 24];
			int j = 0;
			for (int i = 24; i < rawByteSrc.length; i++) {
				byteSrc[j] = rawByteSrc[i];
				j++;
			}
			try {
				MessageDigest messageDigest;
				messageDigest = MessageDigest.getInstance(StringDecoder.decode("", ""));
				messageDigest.update(byteSrc);
				return toHex(messageDigest.digest());
			} catch (Throwable ignore) {
			}
		}
		return "";
	}

	/**
	 * Base64-decodes the input, undoes the chain, then XORs the first byte with the character at
	 * keyIndex of a decoded key. An empty array or a keyIndex out of range throws inside the try,
	 * so the result is null.
	 */
	public static String decodeXorString(String base64Wb, int keyIndex) {
		try {
			String key = StringDecoder.decode("", "");
			byte[] array = Base64.decode(base64Wb, Base64.NO_WRAP);
			int length = array.length;
			char keyChar = key.charAt(keyIndex);
			// Undo the chained XOR from the end towards the start
			for (int i = length - 1; i > 0; i--) {
				array[i] = (byte) (array[i] ^ array[i - 1]);
			}
			array[0] = (byte) (array[0] ^ keyChar);
			return new String(array, StringDecoder.decode("", ""));
		} catch (Throwable e) {
			printStackTrace(e);
		}
		return null;
	}

	/**
	 * Inverse of encrypt with the same token: the first half of the key bytes is the IV, so a
	 * 32-byte key gives a 16-byte IV. Empty arguments return "" before any cipher work.
	 */
	public static String decrypt(String ciphertext, String changeToken) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (TextUtils.isEmpty(ciphertext) || TextUtils.isEmpty(changeToken)) {
			return "";
		}
		byte[] key = base64Decode(changeToken);
		SecretKeySpec skeySpec = new SecretKeySpec(key, StringDecoder.decode("", ""));
		byte[] encrypted = base64Decode(ciphertext);
		// The IV is the first half of the key
		byte[] iv = new byte[key.length / 2];
		System.arraycopy(key, 0, iv, 0, key.length / 2);
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		Cipher cipher = Cipher.getInstance(StringDecoder.decode("", ""));
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
		byte[] original = cipher.doFinal(encrypted);
		return new String(original, StandardCharsets.UTF_8);
	}

	/**
	 * The result is Base64 without line wraps, in the form that decrypt's base64Decode reads back.
	 */
	public static String encrypt(String plaintext, String changeToken) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (TextUtils.isEmpty(plaintext) || TextUtils.isEmpty(changeToken)) {
			return "";
		}
		byte[] key = base64Decode(changeToken);
		SecretKeySpec skeySpec = new SecretKeySpec(key, StringDecoder.decode("", ""));
		byte[] original = plaintext.getBytes(StandardCharsets.UTF_8);
		// The IV is the first half of the key
		byte[] iv = new byte[key.length / 2];
		System.arraycopy(key, 0, iv, 0, key.length / 2);
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		Cipher cipher = Cipher.getInstance(StringDecoder.decode("", ""));
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
		byte[] encrypted = cipher.doFinal(original);
		return base64Encode(encrypted);
	}

}
