/*
 * Two media kinds; isVideo is true only for VIDEO.
 */
package com.ixbevo.photopicker.processor;

public enum MediaType2 {
    VIDEO, IMAGE;

   public boolean isVideo() {
      return this == VIDEO;
   }
}
