/*
 * Computes MD5 digests as 32-character lowercase hex strings, from a file's contents, a byte
 * array, or a string's bytes in the platform default charset. md5String hands its work to
 * md5Bytes, and md5File streams the file through a DigestInputStream. A digest failure or a read
 * failure gives null, while a null string gives an empty string.
 */
package com.dalveren.luban.common.utils.encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

  public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

  /**
   * 计算文件的md5值
   */
  public static String md5File(File file) {
    byte[] digest = null;
    InputStream is = null;
    if (file != null) {
      try {
        is = new FileInputStream(file);
        // 定义 MessageDigest 实例
        MessageDigest md = MessageDigest.getInstance("MD5");
        is = new DigestInputStream(is, md);
        byte[] buffer = new byte[256 * 1024];
        // 循环读取文件，直到文件读取完毕
        while (is.read(buffer) > 0) ;
        digest = ((DigestInputStream) is).getMessageDigest().digest();
      } catch (NoSuchAlgorithmException | IOException ignored) {
      } finally {
        // After the wrap, closing is also closes the FileInputStream inside it.
        if (is != null) {
          try {
            is.close();
          } catch (IOException ignored) {
          }
        }
      }
    }

    if (digest == null) {
      return null;
    }
    StringBuilder buf = new StringBuilder(digest.length * 2);
    for (byte item : digest) {
      // Writes the high nibble first, and the mask drops sign extension. For the byte 0xA3 (-93),
      // (item >> 4) & 0x0f is 10 and item & 0x0f is 3, giving "a3".
      buf.append(HEX_DIGITS[(item >> 4) & 0x0f]);
      buf.append(HEX_DIGITS[item & 0x0f]);
    }

    return buf.toString();
  }

  /**
   * 计算 bytes 的 md5 值
   */
  public static String md5Bytes(byte[] bytes) {
    final String DIGITS_LOWER = "0123456789abcdef";
    String md5 = null;
    MessageDigest digest = null;
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (Throwable ignored) {
    }
    byte[] byteArray = null;
    if (digest != null) {
      digest.update(bytes);
      byteArray = digest.digest();
    }
    if (byteArray != null) {
      StringBuilder md5StrBuff = new StringBuilder(byteArray.length * 2);
      for (byte b : byteArray) {
        md5StrBuff.append(DIGITS_LOWER.charAt((b >> 4) & 0xf));
        md5StrBuff.append(DIGITS_LOWER.charAt(b & 0xf));
      }
      md5 = md5StrBuff.toString();
    }
    return md5;
  }

  public static String md5String(String str) {
    if (str == null) {
      return "";
    }
    // getBytes uses the platform default charset, so the hash of non-ASCII text depends on that
    // charset.
    return md5Bytes(str.getBytes());
  }
}
