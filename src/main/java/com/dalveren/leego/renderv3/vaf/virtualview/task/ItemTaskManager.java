package com.dalveren.leego.renderv3.vaf.virtualview.task;

import android.text.TextUtils;
import android.util.LruCache;
import android.view.ViewGroup;

import com.dalveren.leego.renderv3.R;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.list.ListTaskObserver;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.view.ItemContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prepares item views ahead of their display. Each item (a template type and its data) gets an
 * ItemUpdateTask kept under the item's key: the task creates the node, binds the data and
 * calculates the layout, on the caller's thread or on a pool thread. A container takes the node
 * by the key when it shows the item (consumeByKey waits for a task still running, and runs one
 * not started yet).
 */
public class ItemTaskManager {

    public static final String TAG = "ItemTaskManager";

    public final VafContext context;

    private final Map<Object, ItemUpdateTask> tasks = new ConcurrentHashMap<>();

    /**
     * Locks that a card render registers under its key, for a reader that waits for the render.
     */
    private final Map<String, Object> waitProcessKeys = new ConcurrentHashMap<>();

    /**
     * Keys of the items last bound to the list; an evicted key has its view given back (set by
     * the list's calculate helper).
     */
    public volatile LruCache<Object, Object> keyLruCache;

    /**
     * Told when an item is asked for before its view was prepared.
     */
    public volatile ListTaskObserver taskObserver;

    /**
     * How many items are prepared at once ahead of the list (0 until the list sets it).
     */
    private volatile int maxItemCount;

    public ItemTaskManager(VafContext context) {
        this.context = context;
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    /** Registers the item under key and starts preparing it on a pool thread. */
    public void prepareViewWithData(String type, Object data, ViewGroup.LayoutParams layoutParams, VafContext vafContext,
                                    Object key) {
        prepareViewWithData(type, data, layoutParams, vafContext, key, false, false, false);
    }

    /** Registers the item under key and starts preparing it, on this thread when isSync. */
    public void prepareViewWithData(String type, Object data, ViewGroup.LayoutParams layoutParams, VafContext vafContext,
                                    Object key, boolean isSync) {
        prepareViewWithData(type, data, layoutParams, vafContext, key, isSync, false, false);
    }

    public void prepareViewWithData(String type, Object data, ViewGroup.LayoutParams layoutParams, VafContext vafContext,
                                    Object key, boolean isSync, boolean delayed) {
        prepareViewWithData(type, data, layoutParams, vafContext, key, isSync, delayed, false);
    }

    /**
     * Registers the item under key and, unless delayed, starts preparing it (on this thread when
     * isSync). A part render of the same type keeps the node already made and binds the new data
     * to it.
     */
    public void prepareViewWithData(String type, Object data, ViewGroup.LayoutParams layoutParams, VafContext vafContext,
                                    Object key, boolean isSync, boolean delayed, boolean isPartRender) {
        if (key == null) {
            return;
        }
        ItemUpdateTask old = tasks.get(key);
        ItemUpdateTask task = new ItemUpdateTask();
        if (old != null) {
            if (isPartRender && old.viewBase != null && TextUtils.equals(old.type, type)) {
                task.viewBase = old.viewBase;
                task.container = old.container;
                old.viewBase = null;
                old.cancel();
            } else {
                old.clear();
                old.cancel();
            }
        }
        task.type = type;
        task.data = data;
        task.dataKey = key;
        task.layoutParams = layoutParams;
        task.context = vafContext != null ? vafContext : context;
        if (!delayed && !isSync) {
            task.priority = 0;
        }
        tasks.put(key, task);
        if (!delayed) {
            task.updateFeature(isSync);
        }
    }

    public void prepareViewWithData(TaskUpdateData item, boolean calculateFeature) {
        if (item == null) {
            return;
        }
        prepareViewWithData(item.getType(), item.getData(), item.getLayoutParams(), item.getContext(),
                item.getDataKey(), item.isSync(), true, false);
        ItemUpdateTask task = tasks.get(item.getDataKey());
        if (task == null) {
            return;
        }
        task.dreKey = item.getDreKey();
        if (!item.getDelayed()) {
            task.updateFeature(item.isSync(), calculateFeature);
        }
    }

    /**
     * Starts preparing an item registered earlier whose view is not made (a delayed item, or one
     * whose view went back to the cache), on a pool thread.
     */
    public void prepareViewWithData(Object key, boolean calculateFeature) {
        if (key == null) {
            return;
        }
        ItemUpdateTask task = tasks.get(key);
        if (task == null || task.future != null) {
            return;
        }
        task.updateFeature(false, calculateFeature);
    }

    /**
     * The prepared node of key, waiting for its task or running it here when it has not started.
     * Null when no item is registered under key or its preparing failed.
     */
    public DREViewBase consumeByKey(Object key) {
        if (key == null) {
            return null;
        }
        ItemUpdateTask task = tasks.get(key);
        if (task == null) {
            notifyMismatch(key);
            return null;
        }
        boolean ready = task.future != null && task.future.isDone();
        if (!ready) {
            notifyMismatch(key);
        }
        if (!task.runOrWait()) {
            return null;
        }
        return task.viewBase;
    }

    /**
     * The node of key when its task has finished, without waiting; null otherwise.
     */
    public DREViewBase getBindViewBase(Object key) {
        if (key == null) {
            return null;
        }
        ItemUpdateTask task = tasks.get(key);
        if (task == null || !task.isSuccess()) {
            return null;
        }
        return task.viewBase;
    }

    /**
     * The container that shows key: it gets the node when the task finishes, or at once when it
     * has finished already.
     */
    public void updateContainer(Object key, ItemContainer container) {
        if (key == null) {
            return;
        }
        ItemUpdateTask task = tasks.get(key);
        if (task == null) {
            return;
        }
        task.container = container;
        if (container != null && task.isSuccess()) {
            final DREViewBase viewBase = task.viewBase;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Object tag = container.getTag(R.id.DRE_ITEM_KEY);
                    if (viewBase != null && key.equals(tag)) {
                        container.updateViewBase(viewBase);
                    }
                }
            });
        }
    }

    /**
     * The list bound the item of key: it becomes the most recent in the list's key cache.
     */
    public void bindKey(Object key) {
        LruCache<Object, Object> cache = keyLruCache;
        if (cache != null && key != null) {
            cache.put(key, key);
        }
    }

    /**
     * Gives the view of key back to the view cache; the item stays registered and is prepared
     * again when asked for.
     */
    public void clearToCache(Object key) {
        if (key == null) {
            return;
        }
        ItemUpdateTask task = tasks.get(key);
        if (task != null) {
            task.clear();
        }
    }

    /**
     * Forgets the item of key, giving its view back.
     */
    public void clearPreCalculatedByKey(Object key) {
        if (key == null) {
            return;
        }
        ItemUpdateTask task = tasks.remove(key);
        if (task != null) {
            task.clear();
            task.cancel();
        }
    }

    public void clearAllPreCalculatedViews(Iterator<?> keys) {
        if (keys == null) {
            return;
        }
        while (keys.hasNext()) {
            clearPreCalculatedByKey(keys.next());
        }
    }

    /**
     * Moves the item kept under the old data (keyed by its identity) to the new data and binds the
     * new data to its node. False when no item was kept under the old data.
     */
    public boolean updatePreCalculatedView(Object oldData, Object newData) {
        int oldKey = System.identityHashCode(oldData);
        int newKey = System.identityHashCode(newData);
        ItemUpdateTask old = tasks.remove(oldKey);
        if (old == null) {
            return false;
        }
        ItemUpdateTask task = new ItemUpdateTask();
        task.type = old.type;
        task.data = newData;
        task.dataKey = newKey;
        task.dreKey = old.dreKey;
        task.layoutParams = old.layoutParams;
        task.context = old.context;
        task.container = old.container;
        task.viewBase = old.viewBase;
        old.viewBase = null;
        old.cancel();
        tasks.put(newKey, task);
        task.updateFeature(false);
        return true;
    }

    public boolean hasFutureTask(String moduleName) {
        for (ItemUpdateTask task : tasks.values()) {
            if (TextUtils.equals(task.type, moduleName) && task.future != null && !task.future.isDone()) {
                return true;
            }
        }
        return false;
    }

    public void addWaitProcessKey(String key, Object params) {
        if (key == null || params == null) {
            return;
        }
        waitProcessKeys.put(key, params);
    }

    public Object getWaitProcessKey(String key) {
        if (key == null) {
            return null;
        }
        return waitProcessKeys.get(key);
    }

    public void recycleYoga() {
        for (DREViewBase viewBase : madeViews()) {
            viewBase.recycleYoga();
        }
    }

    public void recycleNativeView() {
        for (DREViewBase viewBase : madeViews()) {
            viewBase.recycleNativeView();
        }
    }

    /**
     * Gives back every view made; on a clear for reuse the items are forgotten too.
     */
    public void reset(boolean isClearWhenReuse) {
        for (ItemUpdateTask task : tasks.values()) {
            task.clear();
            task.cancel();
        }
        if (isClearWhenReuse) {
            tasks.clear();
            waitProcessKeys.clear();
        }
    }

    private List<DREViewBase> madeViews() {
        List<DREViewBase> views = new ArrayList<>();
        for (ItemUpdateTask task : tasks.values()) {
            if (task.viewBase != null) {
                views.add(task.viewBase);
            }
        }
        return views;
    }

    private void notifyMismatch(Object key) {
        ListTaskObserver observer = taskObserver;
        if (observer != null) {
            observer.mismatch(key);
        }
    }
}
