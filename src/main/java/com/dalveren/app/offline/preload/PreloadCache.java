/*
 * Keeps preloaded resource buffers in an in-memory LRU cache keyed by string, weighing each entry
 * by its byte count and releasing a buffer whenever it leaves.
 */
package com.dalveren.app.offline.preload;

import android.util.LruCache;

import com.dalveren.app.offline.loader.RefCountedBuffer;

public final class PreloadCache extends LruCache<String, RefCountedBuffer> {
   @Override
   public final int sizeOf(String key, RefCountedBuffer value) {
      // LruCache sums these sizes against maxSize, so the limit is in bytes; a 4096-byte buffer
      // uses 4096 of it.
      return value.data.length;
   }

   /**
    * LruCache calls this on eviction, on remove and when put replaces a key, so each departing
    * buffer gets one release call from the cache.
    */
   @Override
   public final void entryRemoved(boolean evicted, String key, RefCountedBuffer oldValue, RefCountedBuffer newValue) {
      // Release the buffer that leaves the cache
      oldValue.release();
   }

   /**
    * maxSize is the byte budget for all cached buffers combined.
    */
   public PreloadCache(int maxSize) {
      super(maxSize);
   }
}
