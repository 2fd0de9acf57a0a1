/*
 * Preferred bitmap decode format: 32-bit ARGB_8888 or 16-bit RGB_565.
 */
package com.dalveren.core.imageloader;

public enum DecodeFormat {

   PREFER_ARGB_8888,
   PREFER_RGB_565
}
