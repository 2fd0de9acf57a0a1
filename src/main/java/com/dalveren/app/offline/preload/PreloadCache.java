package com.dalveren.app.offline.preload;

import android.util.LruCache;

import com.dalveren.app.offline.loader.RefCountedBuffer;

public final class PreloadCache extends LruCache {
   @Override
   public final int sizeOf(Object key, Object value) {
      return ((RefCountedBuffer)value).data.length;
   }

   @Override
   public final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
      // Release the buffer that leaves the cache
      ((RefCountedBuffer)oldValue).release();
   }

   public PreloadCache(int maxSize) {
      super(maxSize);
   }
}
