/*
 * A bounded cache that evicts the least recently read or inserted key when full and can drop each
 * entry after its own delay. Values live in the map while the queue holds keys in use order,
 * oldest at the head: get moves a hit to the tail, put appends new keys, and removeOldestKey polls
 * the head. get, put, remove and the expiry callback all take the write lock, so the map and queue
 * change together. Expiry timers run either on a shared pool or on this cache's own three-thread
 * scheduler, and each calls removeIfSame when it fires.
 */
package com.dalveren.luban.common.utils.lru;

import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.threads.ThreadPoolUtils;
import com.dalveren.luban.toggle.ToggleConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ExpiringLruCache<K, V> {

  public final int maxCapacity;
  public final ConcurrentHashMap<K, V> cache;
  public final ConcurrentLinkedQueue<K> keyQueue;

  public final Lock writeLock;
  public final Lock readLock;

  public final ScheduledExecutorService scheduler;

  /**
   * A negative capacity throws; a capacity of zero is accepted, but put then never stores anything
   * because the size always equals the limit.
   */
  public ExpiringLruCache(int maxCapacity) {
    ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    this.writeLock = readWriteLock.writeLock();
    this.readLock = readWriteLock.readLock();
    if (maxCapacity < 0) {
      throw new IllegalArgumentException("Illegal max capacity: " + maxCapacity);
    }
    this.maxCapacity = maxCapacity;
    this.cache = new ConcurrentHashMap<>(maxCapacity);
    this.keyQueue = new ConcurrentLinkedQueue<>();
    this.scheduler = Executors.newScheduledThreadPool(3);
  }

  /**
   * Takes the write lock rather than the read lock because a hit reorders the queue. Returns null
   * on a miss or when an error is caught and logged.
   */
  public final V get(final K key) {
    writeLock.lock();
    try {
      if (cache.containsKey(key)) {
        moveToTailOfQueue(key);
        return cache.get(key);
      }
    } catch (Throwable t) {
      LLog.print("LruCacheWithExpireTime",
          "LruCacheWithExpireTime get failed, " + t.getMessage());
    } finally {
      writeLock.unlock();
    }
    return null;
  }

  /**
   * Removing from a ConcurrentLinkedQueue scans it, so this costs time linear in the cache size.
   * It takes no lock itself and relies on callers holding writeLock to keep the queue in step with
   * the map.
   */
  public final void moveToTailOfQueue(K key) {
    try {
      keyQueue.remove(key);
      keyQueue.add(key);
    } catch (Throwable t) {
      LLog.print("LruCacheWithExpireTime",
          "LruCacheWithExpireTime moveToTailOfQueue failed, " + t.getMessage());
    }
  }

  /**
   * A key already present is left as it is: its value is not replaced and no new timer starts. For
   * example, with capacity 2 and keys a, b, calling get(a) makes the queue b, a, so put(c) then
   * evicts b.
   */
  public final void put(long recycleTime, Object key, Object value) {
    writeLock.lock();
    try {
      if (!cache.containsKey(key)) {
        if (cache.size() == maxCapacity) {
          removeOldestKey();
        }

        // This second size check matters when eviction freed nothing, as with capacity zero; the
        // entry is then silently dropped.
        if (cache.size() != maxCapacity) {
          keyQueue.add((K) key);
          cache.put((K) key, (V) value);

          // schedule the expiry either on the shared thread pool or on the own scheduler
          if (recycleTime > 0) {
            if (ToggleConfig.useSharedThreadPool) {
              ThreadPoolUtils.executeDelayed(() -> {
                // The timer passes the value it was created with, so if the key is removed and put
                // again with a new value first, the old timer leaves the new entry alone.
                removeIfSame(key, value);
              }, recycleTime, TimeUnit.MILLISECONDS);
            } else {
              scheduler.schedule(() -> {
                removeIfSame(key, value);
              }, recycleTime, TimeUnit.MILLISECONDS);
            }
          }
        }
      }
    } catch (Throwable t) {
      LLog.print("LruCacheWithExpireTime",
          "LruCacheWithExpireTime put failed, " + t.getMessage());
    } finally {
      writeLock.unlock();
    }
  }

  public final void remove(Object key) {
    writeLock.lock();
    try {
      if (cache.containsKey(key)) {
        keyQueue.remove(key);
        cache.remove(key);
      }
    } catch (Throwable t) {
      LLog.print("LruCacheWithExpireTime",
          "LruCacheWithExpireTime remove failed, " + t.getMessage());
    } finally {
      writeLock.unlock();
    }
  }

  private void removeIfSame(Object key, Object value) {
    writeLock.lock();
    try {
      // Compares by reference, not equals, so only the exact object inserted by the matching put
      // is expired.
      if (cache.get(key) == value) {
        keyQueue.remove(key);
        cache.remove(key);
      }
    } catch (Throwable t) {
      LLog.print("LruCacheWithExpireTime",
          "LruCacheWithExpireTime remove failed, " + t.getMessage());
    } finally {
      writeLock.unlock();
    }
  }

  /**
   * Takes no lock itself; put calls it while holding writeLock. The head of the queue is the key
   * least recently read or inserted.
   */
  public final void removeOldestKey() {
    try {
      K k = keyQueue.poll();
      if (k != null) {
        cache.remove(k);
      }
    } catch (Throwable t) {
      LLog.print("LruCacheWithExpireTime",
          "LruCacheWithExpireTime removeOldestKey failed, " + t.getMessage());
    }
  }

}
