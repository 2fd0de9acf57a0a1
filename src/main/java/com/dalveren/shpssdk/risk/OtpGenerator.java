/*
 * Computes HMAC-based one-time codes: computeOtp left-pads a hex counter to 16 characters, turns
 * it into bytes, signs it with the secret under the named Mac algorithm, truncates the digest to a
 * 31-bit number and keeps the requested count of decimal digits. The three generate methods differ
 * only in the decoded algorithm name they pass.
 */
package com.dalveren.shpssdk.risk;

import com.dalveren.shpssdk.strings.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-based one-time code generation.
 */
public class OtpGenerator {
    private OtpGenerator() {
    }

    public static String generatePrimaryCode(String secret, String counter, String digits) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        return computeOtp(secret, counter, digits, StringDecoder.decode("3ECF88CFE9C5EFB1AD6B", "vvwuuuuvw"));
    }

    public static String generateSecondaryCode(String secret, String counter, String digits) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        return computeOtp(secret, counter, digits, StringDecoder.decode("3E09C25485F10E322260", "vuuuvvuuw"));
    }

    public static String generateTertiaryCode(String secret, String counter, String digits) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        return computeOtp(secret, counter, digits, StringDecoder.decode("3E502077ABA8C3D3", "vuvvuwvvu"));
    }

    private static byte[] hmac(String method, byte[] keyBytes, byte[] text)
            throws InvalidKeyException, NoSuchAlgorithmException {
        Mac hmac;
        hmac = Mac.getInstance(method);
        SecretKeySpec macKey = new SecretKeySpec(keyBytes, StringDecoder.decode("243420", "vuwvwuuvw"));
        hmac.init(macKey);
        return hmac.doFinal(text);
    }

    /**
     * Entry n is 10 to the power n, so digit counts from 0 to 8 are accepted; larger counts throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] DIGITS_POWER
            = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};

    private static byte[] hexToBytes(String hex) {
        // Parses the decoded prefix plus the hex text as one base-16 number, then returns its
        // toByteArray form.
        byte[] value = (new BigInteger(StringDecoder.decode("4747", "vwvvvvuuu") + hex, 16)).toByteArray();
        // drop the first byte
        byte[] result = new byte[value.length - 1];
        if (result.length >= 0) System.arraycopy(value, 1, result, 0, result.length);
        return result;
    }

    public static String computeOtp(String secret, String counter, String digits, String method)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // A non-numeric digits string throws NumberFormatException here.
        int otpLength = Integer.parseInt(digits);
        StringBuilder timeBuilder = new StringBuilder(counter);
        while (timeBuilder.length() < 16)
            timeBuilder.insert(0, StringDecoder.decode("46", "vvvwuuvww"));
        byte[] msg = hexToBytes(timeBuilder.toString());
        byte[] k = secret.getBytes(StringDecoder.decode("030310584D", "vwvuuuuwu"));
        byte[] hash = hmac(method, k, msg);
        // The low four bits of the last digest byte pick an offset from 0 to 15, and the four
        // bytes starting there form the number, with the top bit masked so it stays non-negative;
        // for example a last byte of 0x5A gives offset 10 and reads bytes 10 to 13.
        int offset = hash[hash.length - 1] & 0xf;
        int truncatedHash = ((hash[offset] & 0x7f) << 24) |
                ((hash[offset + 1] & 0xff) << 16) |
                ((hash[offset + 2] & 0xff) << 8) |
                (hash[offset + 3] & 0xff);
        // For 6 digits a value of 1234567 becomes 234567, and a shorter result such as 4567 is
        // padded on the left to 6 characters.
        truncatedHash %= DIGITS_POWER[otpLength];
        StringBuilder otp = new StringBuilder(Integer.toString(truncatedHash));
        while (otp.length() < otpLength) otp.insert(0, StringDecoder.decode("46", "vvuvwuvuw"));
        return otp.toString();
    }
}
