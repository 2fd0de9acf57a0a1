/*
 * Keeps an ordered, lock-guarded list of item keys and has the VafContext task manager pre-build
 * views for them. The constructor hands the task manager an LRU of prepared keys and a mismatch
 * observer. prepareNode queues items and records their keys, while remove and update keep the key
 * list and the task manager in step. Keys that leave the LRU are cleared from the task manager on
 * the UI thread.
 */
package com.dalveren.leego.renderv3.vaf.framework.list

import android.util.LruCache
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils

/**
 * 列表数据预计算帮助类
 * 线程安全
 */
class ListCalculateHelper(val vafContext: VafContext, val minCalculateItemCount: Int = 6) {

    /**
     * 保存已预计算的数据key
     */
    private val dataKeys = mutableListOf<Any>()

    /**
     * Sized at three times minCalculateItemCount, which is 18 keys by default.
     */
    private val preParedKeys = object : LruCache<Any, Any>(minCalculateItemCount * 3) {
        // Runs whenever an entry is evicted, removed or replaced, including through evictAll.
        override fun entryRemoved(evicted: Boolean, key: Any, oldValue: Any, newValue: Any?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            ThreadUtils.runOnUiThread {
                this@ListCalculateHelper.vafContext.taskManager?.clearToCache(key)
            }
        }
    }

    init {
        vafContext.taskManager.keyLruCache = preParedKeys
        vafContext.taskManager.taskObserver = object : ListTaskObserver() {
            // For a recorded key, re-prepares up to minCalculateItemCount positions on each side,
            // counting the key itself. With the default of 6 and the key at index 10, indices 5
            // through 15 are prepared, and index 10 only once.
            override fun mismatch(dataKey: Any) {
                val indexOf = synchronized(dataKeys) {
                    dataKeys.indexOf(dataKey)
                }
                if (indexOf < 0) {
                    return
                }
                for (i in 0 until minCalculateItemCount) {
                    val previousIndex = indexOf - i
                    val nextIndex = indexOf + i
                    // The lock is taken for each step and bounds are checked inside it, because
                    // dataKeys may shrink between steps.
                    synchronized(dataKeys) {
                        if (previousIndex >= 0 && previousIndex < dataKeys.size) {
                            vafContext.taskManager?.prepareViewWithData(dataKeys[previousIndex], true)
                        }
                        if (nextIndex != previousIndex && nextIndex >= 0 && nextIndex < dataKeys.size) {
                            vafContext.taskManager?.prepareViewWithData(dataKeys[nextIndex], true)
                        }
                    }
                }
            }
        }
        // Twice minCalculateItemCount, which is 12 by default.
        vafContext.taskManager.setMaxItemCount(minCalculateItemCount * 2)
    }

    /**
     * Clears the task manager's views for all recorded keys while holding the lock. It then
     * empties the LRU, whose removals clear each key's cache.
     */
    fun clear() {
        synchronized(dataKeys) {
            vafContext.taskManager?.clearAllPreCalculatedViews(dataKeys.iterator())
            dataKeys.clear()
        }
        preParedKeys.evictAll()
    }

    /**
     * Null data does nothing. Keys go in before the anchor's position, or are appended when the
     * anchor is null or not recorded.
     */
    fun prepareNode(data: List<ListItemData>?, anchorDataKey: Any? = null, priorityPrepareCount: Int? = null) {
        if (data == null) {
            return
        }
        val keys = mutableListOf<Any>()
        val anchorIndex = if (anchorDataKey != null) {
            synchronized(dataKeys) {
                dataKeys.indexOf(anchorDataKey)
            }
        } else {
            -1
        }
        // Items past index minCalculateItemCount, or at or past a positive priorityPrepareCount,
        // are prepared at lower priority. With the defaults, index 6 is high and index 7 is low.
        data.forEachIndexed { index, itemData ->
            val notHighPriority = index > minCalculateItemCount || (priorityPrepareCount != null && priorityPrepareCount > 0 && index >= priorityPrepareCount)
            vafContext.taskManager?.prepareViewWithData(itemData.type, itemData.data, itemData.layoutParams, vafContext, itemData.key, false, notHighPriority)
            keys.add(itemData.key)
        }
        // Keys are recorded only after every item is queued, so the lock is not held during
        // preparation.
        synchronized(dataKeys) {
            if (anchorIndex == -1) {
                dataKeys.addAll(keys)
            } else {
                dataKeys.addAll(anchorIndex, keys)
            }
        }
    }

    /**
     * Removes the key from the list, the task manager's pre-calculated views and the LRU.
     */
    fun remove(dataKey: Any) {
        synchronized(dataKeys) {
            dataKeys.remove(dataKey)
        }
        vafContext.taskManager?.clearPreCalculatedByKey(dataKey)
        preParedKeys.remove(dataKey)
    }

    /**
     * An unknown dataKey is not added to the list, but its views are still cleared and item is
     * still prepared at normal priority.
     */
    fun update(dataKey: Any, item: ListItemData) {
        synchronized(dataKeys) {
            val index = dataKeys.indexOf(dataKey)
            if (index >= 0) {
                dataKeys[index] = item.key
            }
        }
        vafContext.taskManager?.clearPreCalculatedByKey(dataKey)
        // item.key takes the place of dataKey in dataKeys and is prepared.
        vafContext.taskManager?.prepareViewWithData(item.type, item.data, item.layoutParams, vafContext, item.key, false, false)
    }
}
