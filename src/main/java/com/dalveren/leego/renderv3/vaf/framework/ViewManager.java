/*
 * Pools rendered nodes (DREViewBase) and native Android views by type string, so pages can reuse
 * them instead of building new ones. Callers get nodes through getView or getItemCardView. These
 * poll a pool and, on a miss, fall back to the view factory or the item-card factory; a reused
 * node is rebound to the caller's VafContext. Nodes come back through recycle. A node without a
 * native view is reset and queued in mNodeCache at once. A node with one is handled in a task on
 * the UI-thread queue and is queued in mNodeWithViewCache only if it is detached and unmounted.
 * Item-card roots are keyed by the type the item-card factory derives, so recycling and lookup use
 * the same key.
 */
package com.dalveren.leego.renderv3.vaf.framework;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.log.DRELogger;
import com.dalveren.leego.dre.base.trace.DRETrackRecord;
import com.dalveren.leego.js.core.util.HMLog;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ViewFactoryOfItemCard;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.IViewFactory;
import com.dalveren.leego.renderv3.vaf.virtualview.ViewFactory;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.view.ItemContainer;
import com.dalveren.monitor.trace.Tracer;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ViewManager {
    private static final String TAG = "VV-ViewManager";
    /**
     * Reset nodes keyed by view type, or by the derived item-card type for card roots. getView and
     * getItemCardView poll from here, and destroy calls destroy on every node still queued.
     */
    private final Map<String, Queue<DREViewBase>> mNodeCache = new ConcurrentHashMap();
    /**
     * Nodes that keep their native view, filled only by the UI-thread task in recycle. Only
     * getCachedNodeWithView reads it, which getItemCardView reaches when reFind is true. No size
     * limit is applied to these queues.
     */
    private final Map<String, Queue<DREViewBase>> mNodeWithViewCache = new ConcurrentHashMap();
    private IViewFactory mViewFactory;
    private final int MAX_SIZE = 20;
    /**
     * Recycled native views per type, each held in an ArrayBlockingQueue of capacity 8.
     */
    private final Map<String, Queue<View>> mViewCache = new ConcurrentHashMap();
    /**
     * Supplies the bundle name and version code used to look up the item-card factory when a card
     * root is recycled.
     */
    private VVPageContext pageContext;

    public ViewManager(VVPageContext context) {
        this.pageContext = context;
        this.mViewFactory = (IViewFactory) new ViewFactory(this.pageContext);
    }

    /**
     * Only nodes in mNodeCache get destroy called. Nodes in mNodeWithViewCache and the native
     * views are just dropped when the maps are cleared. The outer loop runs once: after the
     * iterator is drained, the maps are cleared, the factory is destroyed and the method returns.
     */
    public void destroy() {
        Iterator iterator = this.mNodeCache.entrySet().iterator();

        while (true) {
            while (iterator.hasNext()) {
                Entry<String, Queue<DREViewBase>> entry = (Entry) iterator.next();
                Queue<DREViewBase> queue = (Queue) entry.getValue();
                if (queue != null) {
                    while (true) {
                        DREViewBase v = queue.poll();
                        if (v == null) {
                            break;
                        }

                        v.destroy();
                    }
                }
            }

            this.mNodeCache.clear();
            this.mNodeWithViewCache.clear();
            this.mViewCache.clear();
            this.mViewFactory.destroy();
            return;
        }
    }

    /**
     * Returns null when the type has no queue or its queue is empty. A returned node is removed
     * from the pool, so the caller owns it.
     */
    public DREViewBase getCachedNodeWithView(String type) {
        Queue<DREViewBase> queue = this.mNodeWithViewCache.get(type);
        return queue != null ? (DREViewBase) queue.poll() : null;
    }

    /**
     * Tries a precreated view tree first. Its key joins dataId and type with "#", so dataId "a1"
     * and type "card" give "a1#card". Only a ViewFactory has such trees. On a miss it delegates
     * with reFind false, so the node-with-view pool is skipped.
     */
    public DREViewBase getItemCardView(String type, String dataId, String dataVersion, String renderKey, VafContext vafContext, Object data) {
        if (this.mViewFactory instanceof ViewFactory) {
            String nodeCacheType = dataId + "#" + type;

            DREViewBase precreate = ((ViewFactory) this.mViewFactory).getPrecreateViewTree().findCachedViewTree(nodeCacheType, vafContext);
            if (precreate != null) {
                return precreate;
            }
        }

        return this.getItemCardView(type, dataId, dataVersion, renderKey, vafContext, false, data);
    }

    /**
     * Polls one view, so each cached view is handed out at most once. Returns null when nothing is
     * pooled for the type.
     */
    public View getNativeView(String viewType) {
        Queue<View> queue = this.mViewCache.get(viewType);
        return queue == null ? null : (View) queue.poll();
    }

    public DREViewBase getView(String type, VafContext vafContext) {
        return this.getView(type, vafContext, (Object) null);
    }

    /**
     * Builds no views here. It only marks template preloading finished on the performance manager,
     * when one exists.
     */
    public void prepareViews(Map<String, Integer> baseViewTypeCount, VafContext vafContext) {
        if (DRERenderSDK.INSTANCE.getPerfMgr() != null) {
            DRERenderSDK.INSTANCE.getPerfMgr().setPreloadTemplateFinished(true);
        }

    }

    public void recycle(DREViewBase v) {
        this.recycle(v, false);
    }

    /**
     * The size check stops add from throwing on a full ArrayBlockingQueue. With 8 views already
     * queued for a type, a ninth is simply not kept.
     */
    public void recycleNativeView(String viewType, View view) {
        Queue<View> queue = this.mViewCache.get(viewType);
        if (queue == null) {
            queue = new ArrayBlockingQueue(8);
            this.mViewCache.put(viewType, queue);
        }

        if (queue.size() < 8) {
            queue.add(view);
        }

    }

    /**
     * Never throws: failures go to ExceptionReporter. The finally block closes the outer trace
     * section opened at the top on every path, early returns included.
     */
    public void recycleViewBase(DREViewBase v, boolean ignoreLimitSize) {
        if (v != null) {
            try {
                if (DREViewBase.DETAIL_TRACE) {
                    Trace.beginSection("ViewManager.recycle");
                }

                String type = v.getViewType();
                // A card root is filed under the type the item-card factory derives, the same key
                // getItemCardView polls. If no factory is found, the node is not cached at all.
                if (v.isItemCardRootViw()) {
                    // The first argument is true when the node's context is not an
                    // ItemCardVafContext, matching the lookup getItemCardView does.
                    ViewFactoryOfItemCard viewFactoryOfItemCard = (ViewFactoryOfItemCard) ItemCardSDK.INSTANCE.getViewFactoryOfItemCard(!(v.getContext() instanceof ItemCardVafContext), this.pageContext.getBundleContext().getDreBundleName(), this.pageContext.getBundleContext().getDreVersionCode(), v.getItemCardInfo().getItemCardTemplateId(), v.getItemCardInfo().getItemCardTemplateVersion());
                    if (viewFactoryOfItemCard == null) {
                        return;
                    }

                    type = viewFactoryOfItemCard.getTypeOfItemCard(type, v.getItemCardInfo().getItemCardTemplateId(), v.getItemCardInfo().getItemCardTemplateVersion());
                }

                if (!TextUtils.isEmpty(type)) {
                    boolean logLayout = DREViewBase.LOG_LAYOUT;
                    Queue<DREViewBase> queue = this.mNodeCache.get(type);
                    // Guards against the same node being queued twice. Two callers would then
                    // later receive one object.
                    if (queue != null && queue.contains(v)) {
                        DRELogger.INSTANCE.log((new StringBuilder()).append("one node should recycler once ").append(type).toString(), null);
                        return;
                    }

                    // the cache per type is limited unless the caller asks to ignore the limit
                    if (!ignoreLimitSize && queue != null && queue.size() > 20) {
                        return;
                    }

                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.beginSection((new StringBuilder()).append(v.getNodePath()).append(".reset").toString());
                    }

                    // The node is marked unmounted and reset before it enters the pool. Any
                    // UI-thread tasks the reset batched are flushed at once, so a later reuse does
                    // not meet stale updates.
                    v.isMount = false;
                    v.reset(true);
                    v.getContext().getThreadManager().flushUiThreadTaskBatch();
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.endSection();
                    }

                    // The lock makes get-or-create of a type's queue atomic, so two threads cannot
                    // each install a queue and lose one's node. The add itself needs no lock,
                    // since ConcurrentLinkedQueue allows concurrent adds.
                    synchronized (this.mNodeCache) {
                        queue = this.mNodeCache.get(type);
                        if (queue == null) {
                            queue = new ConcurrentLinkedQueue();
                            this.mNodeCache.put(type, queue);
                        }
                    }

                    queue.add(v);
                }
            } catch (Exception e) {
                ExceptionReporter.INSTANCE.report(e);
            } finally {
                if (DREViewBase.DETAIL_TRACE) {
                    Trace.endSection();
                }
            }

        }
    }

    /**
     * A pooled node is only rebound through updateContext. A miss builds a new node with the
     * factory, which gets the data, and logs its build time: a start at 1000 ms and finish at 1012
     * ms logs "duration=12ms".
     */
    public DREViewBase getView(String type, VafContext vafContext, Object data) {
        if (DRERenderSDK.INSTANCE.getPerfMgr() != null) {
            DRERenderSDK.INSTANCE.getPerfMgr().setPreloadTemplateFinished(true);
        }

        Queue<DREViewBase> queue = this.mNodeCache.get(type);
        DREViewBase v = queue != null ? (DREViewBase) queue.poll() : null;
        if (v == null) {
            long start = SystemClock.uptimeMillis();
            // In perf-test mode the build is timed as a track record named type plus ".create".
            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.start(vafContext.getCurActivity(), (new StringBuilder()).append(type).append(".create").toString(), null, "");
            }

            v = this.mViewFactory.newView(type, vafContext, data);
            HMLog.i("VV-ViewManager", "newView: type=" + type + ", duration=" + (SystemClock.uptimeMillis() - start) + "ms");
            if (DREDebugUtil.INSTANCE.getPerfTest()) {
                DRETrackRecord.INSTANCE.end(vafContext.getCurActivity(), (new StringBuilder()).append(type).append(".create").toString(), null, "");
            }
        } else {
            v.updateContext(vafContext);
        }

        return v;
    }

    /**
     * Never throws: exceptions in the synchronous part are reported. A node without a native view
     * is recycled right away through recycleViewBase, which honours ignoreLimitSize. Otherwise the
     * work is queued for the UI thread, where ignoreLimitSize is not applied.
     */
    public void recycle(final DREViewBase v, final boolean ignoreLimitSize) {
        if (v != null) {
            try {
                if (v.getNativeView() == null) {
                    this.recycleViewBase(v, ignoreLimitSize);
                } else {
                    v.getContext().getThreadManager().enqueueTaskForUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean isMainThread;
                            // The Tracer section is opened only on the main looper, so every exit
                            // below closes it under the same condition.
                            if (Looper.getMainLooper() == Looper.myLooper()) {
                                isMainThread = true;
                            } else {
                                isMainThread = false;
                            }

                            if (isMainThread) {
                                Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/framework/ViewManager$1", "runnable");
                            }

                            // Read again inside the task because the native view may have been
                            // cleared between enqueue and run. In that case the node takes the
                            // plain recycleViewBase path.
                            View nv = v.getNativeView();
                            if (nv == null) {
                                ViewManager.this.recycleViewBase(v, ignoreLimitSize);
                                if (isMainThread) {
                                    Tracer.end("run", "com/dalveren/leego/renderv3/vaf/framework/ViewManager$1", "runnable");
                                }

                                return;
                            }

                            // only a detached, unmounted node is reset and cached together with its native view
                            if (!nv.isAttachedToWindow() && !v.isMount) {
                                // The reset happens before the container and factory checks, so a
                                // node that returns early below is reset but left out of any pool.
                                v.reset(true);
                                v.getContext().getThreadManager().flushUiThreadTaskBatch();
                                ViewParent parent = nv.getParent();
                                if (parent instanceof ItemContainer) {
                                    ItemContainer container = (ItemContainer) parent;
                                    // A mounted container is still in use, so its inner view is
                                    // not removed and the node is not pooled.
                                    if (container.isMount) {
                                        if (isMainThread) {
                                            Tracer.end("run", "com/dalveren/leego/renderv3/vaf/framework/ViewManager$1", "runnable");
                                        }

                                        return;
                                    }

                                    // Detaches the native view from its container so a later reuse
                                    // can place it in a new parent.
                                    container.removeInnerView();
                                }

                                String type = v.getViewType();
                                if (v.isItemCardRootViw()) {
                                    ViewFactoryOfItemCard viewFactoryOfItemCard = (ViewFactoryOfItemCard) ItemCardSDK.INSTANCE.getViewFactoryOfItemCard(!(v.getContext() instanceof ItemCardVafContext), ViewManager.this.pageContext.getBundleContext().getDreBundleName(), ViewManager.this.pageContext.getBundleContext().getDreVersionCode(), v.getItemCardInfo().getItemCardTemplateId(), v.getItemCardInfo().getItemCardTemplateVersion());
                                    if (viewFactoryOfItemCard == null) {
                                        if (isMainThread) {
                                            Tracer.end("run", "com/dalveren/leego/renderv3/vaf/framework/ViewManager$1", "runnable");
                                        }

                                        return;
                                    }

                                    type = viewFactoryOfItemCard.getTypeOfItemCard(type, v.getItemCardInfo().getItemCardTemplateId(), v.getItemCardInfo().getItemCardTemplateVersion());
                                }

                                // Get-or-create here runs without the lock used for mNodeCache.
                                // The queue is always created before the duplicate check, even
                                // when the node turns out to be queued already.
                                Queue<DREViewBase> queue = ViewManager.this.mNodeWithViewCache.get(type);
                                if (queue == null) {
                                    queue = new ConcurrentLinkedQueue();
                                    ViewManager.this.mNodeWithViewCache.put(type, queue);
                                }

                                if (queue.contains(v)) {
                                    DRELogger.INSTANCE.log((new StringBuilder()).append("one node should recycler once ").append(v.getViewType()).toString(), null);
                                    if (isMainThread) {
                                        Tracer.end("run", "com/dalveren/leego/renderv3/vaf/framework/ViewManager$1", "runnable");
                                    }

                                    return;
                                }

                                queue.add(v);
                                if (isMainThread) {
                                    Tracer.end("run", "com/dalveren/leego/renderv3/vaf/framework/ViewManager$1", "runnable");
                                }

                                return;
                            }

                            // Reached when the native view is still attached or the node is
                            // mounted. Nothing is pooled then, and the node is not reset.
                            if (isMainThread) {
                                Tracer.end("run", "com/dalveren/leego/renderv3/vaf/framework/ViewManager$1", "runnable");
                            }
                        }
                    });
                }
            } catch (Exception e) {
                ExceptionReporter.INSTANCE.report(e);
            }

        }
    }

    /**
     * Returns null without reporting when no item-card factory matches the bundle and card
     * version. Lookup order is the node-with-view pool (only when reFind is true), then
     * mNodeCache, then a new card built by the factory. All three use the derived cacheViewType as
     * their key.
     */
    public DREViewBase getItemCardView(String type, String dataId, String dataVersion, String renderKey, VafContext vafContext, boolean reFind, Object data) {
        if (DRERenderSDK.INSTANCE.getPerfMgr() != null) {
            DRERenderSDK.INSTANCE.getPerfMgr().setPreloadTemplateFinished(true);
        }

        ViewFactoryOfItemCard viewFactoryOfItemCard = (ViewFactoryOfItemCard) ItemCardSDK.INSTANCE.getViewFactoryOfItemCard(!(vafContext instanceof ItemCardVafContext), vafContext.getDreBundleName(), vafContext.getDreVersionCode(), dataId, dataVersion);
        if (viewFactoryOfItemCard == null) {
            return null;
        } else {
            String cacheViewType = viewFactoryOfItemCard.getTypeOfItemCard(type, dataId, dataVersion);
            DREViewBase v;
            if (!reFind) {
                v = null;
            } else {
                v = this.getCachedNodeWithView(cacheViewType);
            }

            if (v == null) {
                Queue<DREViewBase> queue = this.mNodeCache.get(cacheViewType);
                v = queue != null ? (DREViewBase) queue.poll() : null;
            }

            if (v == null) {
                if (DREDebugUtil.INSTANCE.getPerfTest()) {
                    DRETrackRecord.INSTANCE.start(vafContext.getCurActivity(), (new StringBuilder()).append(cacheViewType).append(".create").toString(), null, "");
                }

                v = viewFactoryOfItemCard.newItemCardView(type, dataId, dataVersion, renderKey, vafContext, data);
                if (DREDebugUtil.INSTANCE.getPerfTest()) {
                    DRETrackRecord.INSTANCE.end(vafContext.getCurActivity(), (new StringBuilder()).append(cacheViewType).append(".create").toString(), null, "");
                }
            } else {
                // A pooled node is rebound to the caller's context. The data argument reaches only
                // newly built cards.
                v.updateContext(vafContext);
            }

            // A null result is reported with a message that says whether the context was an
            // ItemCardVafContext, and the null is still returned to the caller.
            if (v == null) {
                if (vafContext instanceof ItemCardVafContext) {
                    ExceptionReporter.INSTANCE.report(new Exception((new StringBuilder()).append("ViewManager#getItemCardView ItemCardVafContext v == null ").append(dataId).append(" ").append(dataVersion).toString()));
                } else {
                    ExceptionReporter.INSTANCE.report(new Exception((new StringBuilder()).append("ViewManager#getItemCardView ItemCardVafContext not v == null ").append(dataId).append(" ").append(dataVersion).toString()));
                }
            }

            return v;
        }
    }

    public IViewFactory getViewFactory() {
        return this.mViewFactory;
    }

    /**
     * Returns the factory's own init result.
     */
    public boolean init(Context appContext) {
        return this.mViewFactory.init(appContext);
    }
}
