/*
 * Builds and binds one list item's virtual view, either inline on the calling thread or on a
 * background pool or executor, and then hands the finished view to its container on the UI thread.
 * updateFeature picks the execution mode and stores the resulting Future. call() then works in
 * stages (create node, bind data, post the UI update) and checks for interruption or cancellation
 * between stages. runOrWait lets a caller force or await the result, while cancel and clear
 * abandon the work. Fields are volatile because the UI thread and worker threads both read and
 * write them.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.task;

import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.adapter.tracker.DRETrackerUtilsKt;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.dre.base.trace.DRETrackRecord;
import com.dalveren.leego.renderv3.R;
import com.dalveren.leego.renderv3.util.DREABConfig;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.framework.monitor.StartUpMonitor;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadMangerV2;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.view.ItemContainer;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ItemUpdateTask implements Callable<Boolean>, Comparable<ItemUpdateTask> {

    public static final String TAG = "ItemUpdateTask";
    /**
     * Shared counter that gives each new task a unique seqNum, increasing in construction order.
     */
    public static final AtomicInteger seq = new AtomicInteger(0);
    public final int seqNum;

    public volatile String dreKey;
    /**
     * PRIORITY_DEFAULT means the priority was never set; any other value overrides the
     * location-based score in getPriorityScore.
     */
    public volatile int priority = PRIORITY_DEFAULT;

    public static final int PRIORITY_DEFAULT = 10000;

    public volatile ViewGroup.LayoutParams layoutParams;
    public volatile ItemContainer container;
    public volatile DREViewBase viewBase;
    public volatile VafContext context;
    /**
     * Holds the FutureTask wrapping this task on the inline path, or the handle returned by the
     * executor on the async path; it stays null until the task is scheduled, and clear resets it
     * to null.
     */
    public volatile Future<?> future;

    public volatile String type;
    public volatile Object data;
    public volatile Object dataKey;

    // 该任务是否被真正执行，前提不是同步执行
    public volatile boolean realCall;

    // 是否同步执行
    public volatile boolean isSyncTask;

    // 执行时间点
    public volatile long asyncRunStartTime;
    public volatile long asyncRunCreateViewTime;
    public volatile long asyncRunEndTime;

    public static final String ITEM_CARD_SEPARATOR = "#";

    /**
     * Reads templateId from either a fastjson or an org.json object; any other data type yields an
     * empty string, and the fastjson branch can yield null when the key is absent.
     */
    public static String getTemplateIdFromTangramDta(Object data) {
        if (data instanceof JSONObject) {
            return ((JSONObject) data).getString("templateId");
        } else if (data instanceof org.json.JSONObject) {
            return ((org.json.JSONObject) data).optString("templateId");
        }
        return "";
    }

    public static String getTemplateVersionFromTangramDta(Object data) {
        if (data instanceof JSONObject) {
            return ((JSONObject) data).getString("templateVersion");
        } else if (data instanceof org.json.JSONObject) {
            return ((org.json.JSONObject) data).optString("templateVersion");
        }
        return "";
    }


    public ItemUpdateTask() {
        seqNum = seq.getAndIncrement();
    }

    /**
     * Interruption is requested only for async tasks, because an inline task runs on the caller's
     * own thread and interrupting it would hit the caller.
     */
    public void cancel() {
        realCall = false;
        if (future != null && !future.isDone()) {
            future.cancel(!isSyncTask);
        }
    }

    /**
     * Recycles the view and cancels the future, unless the view is mounted or attached to a window.
     */
    public void clear() {
        // Nothing was ever scheduled, so there is nothing to recycle or cancel.
        if (future == null) return;
        // A mounted view, or one whose native view is attached to a window, is in use on screen,
        // so the task is left intact instead of recycling the view out from under the UI.
        if (viewBase != null && viewBase.isMount) {
            return;
        }
        if (viewBase != null && viewBase.getNativeView() != null && viewBase.getNativeView().isAttachedToWindow()) {
            return;
        }
        if (viewBase != null) {
            // The view goes back to the view manager for reuse before the future is cancelled and
            // both references are dropped.
            context.getViewManager().recycle(viewBase, true);
        }
        if (future != null) {
            future.cancel(!isSyncTask);
        }
        viewBase = null;
        future = null;
    }

    /**
     * An explicit priority wins; otherwise the score is the distance between the item's "location"
     * and context.currentLocation, e.g. currentLocation 5 and location 8 give 3. Missing location,
     * non-fastjson data or any exception falls back to 10000.
     */
    public int getPriorityScore() {
        if (priority != PRIORITY_DEFAULT) {
            return priority;
        }
        try {
            if (data instanceof JSONObject) {
                if (((JSONObject) data).get("location") != null) {
                    int location = ((JSONObject) data).getIntValue("location");
                    return Math.abs(context.currentLocation - location);
                }
            }
        } catch (Exception ignore) {
        }
        return PRIORITY_DEFAULT;
    }

    /**
     * Side effect: a type of "itemCard" is rewritten to "templateId#templateVersion", so later
     * calls and the split in call() see the separator form; any other type counts as an item card
     * when it contains "#".
     */
    public boolean isItemCardData() {
        if ("itemCard".equals(type)) {
            // 从数据中取模板id和templateVersion
            type = getTemplateIdFromTangramDta(data) + ITEM_CARD_SEPARATOR + getTemplateVersionFromTangramDta(data);
            return true;
        }
        return !TextUtils.isEmpty(type) && type.contains(ITEM_CARD_SEPARATOR);
    }

    public static boolean isSameTemplate(String templateId1, String templateId2) {
        return TextUtils.equals(templateId1, templateId2);
    }

    /**
     * Never blocks: a zero-timeout get throws if the task has not finished, so unfinished,
     * cancelled and failed tasks all report false.
     */
    public boolean isSuccess() {
        if (future != null) {
            try {
                return (boolean) future.get(0, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public boolean runOrWait() {
        long runTime = SystemClock.uptimeMillis();
        try {
            StartUpMonitor.INSTANCE.startRunOrWait();
            DRETrackRecord.INSTANCE.start(context.getCurActivity(), type + ".runOrWait", null, "");
            // Never scheduled, so the task runs inline here and is complete on return.
            if (future == null) {
                isSyncTask = true;
                FutureTask<Boolean> task = new FutureTask<>(this);
                this.future = task;
                task.run();
                return true;
            } else if (future.isDone()) {
                return true;
            } else if (!realCall && context instanceof ItemCardVafContext) {
                isSyncTask = true;
                future.cancel(false);
                FutureTask<Boolean> task = new FutureTask<>(this);
                this.future = task;
                task.run();
                return true;
            } else {
                // Already running, or another context type: wait with a bound of 1000 ms on the
                // main thread and 2000 ms elsewhere; a timeout lands in the catch and the method
                // returns false.
                future.get(Looper.myLooper() == Looper.getMainLooper() ? 1000 : 2000, TimeUnit.MILLISECONDS);
                return true;
            }
        } catch (Exception e) {
            if (DREDebugUtil.INSTANCE.getEnable()) {
                logStackTrace(e);
            }
            // Only failures thrown inside call() are reported; timeouts, cancellation and
            // interruption just return false.
            if (e instanceof ExecutionException) {
                ExceptionReporter.INSTANCE.report(new Exception(" exception when get ItemUpdateTask result : " + type + " ", e));
            }
        } finally {
            // Runs on every path, closing the trace and monitor and recording the elapsed time.
            DRETrackRecord.INSTANCE.end(context.getCurActivity(), type + ".runOrWait", null, "");
            StartUpMonitor.INSTANCE.endRunOrWait();
            DRETrackerUtilsKt.trackRunOrWait(type, context.vvBundleContext.getDreBundleName(), context.vvBundleContext.getDreVersionCode(), SystemClock.uptimeMillis() - runTime);
        }
        return false;
    }

    public void updateFeature(boolean syncLoad) {
        updateFeature(syncLoad, true);
    }


    @Override
    public Boolean call() throws Exception {
        // Set first so runOrWait can tell that a worker has started this task and should wait
        // rather than run it again.
        realCall = true;
        // Thread.interrupted also clears the interrupt flag; inline tasks skip the future check
        // because their own FutureTask is the one running.
        if (Thread.interrupted() || (!isSyncTask && future != null && future.isCancelled())) {
            return false;
        }
        // When DETAIL_TRACE is on, an outer trace section opens that every exit below must close,
        // which endTraceSections handles.
        if (DREViewBase.DETAIL_TRACE)
            Trace.beginSection("calculateNode" + type);
        asyncRunStartTime = SystemClock.uptimeMillis();

        Trace.beginSection("createNode" + type);
        StartUpMonitor.INSTANCE.startCreateView();
        //第一步，创建node
        if (viewBase == null) {
            if (isItemCardData()) {
                // A two-part type (templateId, version) is resolved through ItemCardSDK to an
                // entry path; the first argument is true unless the context is an
                // ItemCardVafContext.
                String[] itemCardInfo = type.split(ITEM_CARD_SEPARATOR);
                if (itemCardInfo != null && itemCardInfo.length == 2) {
                    String absolutePath = ItemCardSDK.INSTANCE.getItemCardEntry(
                            !(context instanceof ItemCardVafContext),
                            context.getDreBundleName(),
                            context.getDreVersionCode(),
                            itemCardInfo[0], itemCardInfo[1]);
                    // No entry path means no view can be built, so both the create-node section
                    // and the outer section are closed.
                    if (TextUtils.isEmpty(absolutePath)) {
                        endTraceSections(true);
                        return false;
                    }
                    viewBase = context.getViewManager().getItemCardView(absolutePath, getTemplateIdFromTangramDta(data), getTemplateVersionFromTangramDta(data), "", context, data);
                } else if (itemCardInfo != null && itemCardInfo.length == 4) {
                    // A four-part type carries templateId, version, path and a fourth value; when
                    // that value equals this literal, an empty string is passed in its place.
                    if (TextUtils.equals("ActionTargetOfDRENativeItemCardEmpty", itemCardInfo[3])) {
                        viewBase = context.getViewManager().getItemCardView(itemCardInfo[2], itemCardInfo[0], itemCardInfo[1], "", context, data);
                    } else {
                        viewBase = context.getViewManager().getItemCardView(itemCardInfo[2], itemCardInfo[0], itemCardInfo[1], itemCardInfo[3], context, data);
                    }

                } else {
                    // Any other part count cannot be resolved.
                    endTraceSections(true);
                    return false;
                }
            } else if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_node_clip")
                    || ToggleManager.INSTANCE.getDreNodeClipToggle()) {
                // With either clip toggle on, the data is handed to the view manager at creation
                // time.
                viewBase = context.getViewManager().getView(type, context, data);
            } else {
                //正常创建流程
                viewBase = context.getViewManager().getView(type, context);
            }
        }
        StartUpMonitor.INSTANCE.endCreateView();
        Trace.endSection();

        if (!isSyncTask) {
            asyncRunCreateViewTime = SystemClock.uptimeMillis();
        }
        // External width and height are applied before binding so that the layout calculation
        // below uses them.
        if (layoutParams != null) {
            viewBase.setExternalLayoutParams(layoutParams.width, layoutParams.height);
        }
        // Second checkpoint, after creation and before the costly binding; the create-node section
        // is already closed, so only the outer one ends here.
        if (Thread.interrupted() || (!isSyncTask && future != null && future.isCancelled())) {
            endTraceSections(false);
            return false;
        }

        //第二步，绑定数据
        Trace.beginSection("setVDataSync" + type);
        StartUpMonitor.INSTANCE.startBindData();
        // Binding and the translate-and-calculate pass run synchronously on this thread, which
        // keeps that work off the UI thread on the async path.
        viewBase.setVDataSync(data, false);
        viewBase.bindTranslateAndCalculateSync();
        StartUpMonitor.INSTANCE.endBindData();
        Trace.endSection();

        // Per-context cost totals accumulate only for async runs: e.g. start 100, create 130, end
        // 180 add 80 to the total, 30 to create and 50 to bind.
        if (!isSyncTask) {
            asyncRunEndTime = SystemClock.uptimeMillis();
            String thread_name = Thread.currentThread().getName();
            long createCosts = asyncRunCreateViewTime - asyncRunStartTime;
            long bindCosts = asyncRunEndTime - asyncRunCreateViewTime;
            String _drePageKey = context.getDrePageKey();
            int location = getPriorityScore();
            String _dataKey = Objects.toString(dataKey, "null");
            context.totalTaskCost.addAndGet((asyncRunEndTime - asyncRunStartTime));
            context.totalCreateCost.addAndGet(createCosts);
            context.totalBindCost.addAndGet(bindCosts);
        }

        // Third checkpoint before handing the view to the UI thread.
        if (Thread.interrupted() || (!isSyncTask && future != null && future.isCancelled())) {
            endTraceSections(false);
            return false;
        }

        // 在主线程更新容器
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container == null) {
                    return;
                }
                if (!container.isMount) {
                    return;
                }
                Object tag = container.getTag(R.id.DRE_ITEM_KEY);
                if (viewBase != null && tag.equals(dataKey)) {
                    if (DREDebugUtil.INSTANCE.getPerfTest()) {
                        DRETrackRecord.INSTANCE.start(context.getCurActivity(), type + ".updateViewBase", null, "");
                    }
                    Object onMountTag =
                        container.getTag(R.id.DRE_ITEM_CONTAINER_NEED_ON_MOUNT_TAG);
                    // The container's flag asks for an onMount event, which is forwarded to the
                    // view before it is installed.
                    if (onMountTag instanceof Boolean && (Boolean) onMountTag) {
                        viewBase.setSendOnMountEvent(Boolean.TRUE);
                    }
                    container.updateViewBase(viewBase);
                    if (DREDebugUtil.INSTANCE.getPerfTest()) {
                        DRETrackRecord.INSTANCE.end(context.getCurActivity(), type + ".updateViewBase", null, "");
                    }
                }
            }
        });
        if (DREViewBase.DETAIL_TRACE)
            Trace.endSection();
        // The UI update is already posted, so a late cancel here changes only the return value.
        if (Thread.interrupted() || (!isSyncTask && future != null && future.isCancelled())) {
            return false;
        }
        return true;
    }


    @Override
    public int compareTo(ItemUpdateTask task) {
        // Null arguments and mixed data types compare as equal; two fastjson-backed tasks compare
        // by score, e.g. scores 2 and 7 give -5, so the first sorts ahead.
        if (task == null) return 0;
        if (task.data instanceof JSONObject && data instanceof JSONObject) {
            return getPriorityScore() - task.getPriorityScore();
        }
        return 0;
    }


    /**
     * syncLoad runs the task inline through a FutureTask, so the future is done on return.
     * Otherwise calculateFeature selects the pool, switching to ComparableItemFeatureTask on
     * ThreadMangerV2 when the page's config enables it, or the page's list async executor.
     */
    public void updateFeature(boolean syncLoad, boolean calculateFeature) {
        isSyncTask = syncLoad;
        if (syncLoad) {
            FutureTask<Boolean> syncTask = new FutureTask<>(this);
            future = syncTask;
            syncTask.run();
        } else if (calculateFeature) {
            String drePageKey = context.getDrePageKey();
            if (DREABConfig.INSTANCE.isDataBindingQueueOptEnabled(drePageKey)) {
                ComparableItemFeatureTask task = new ComparableItemFeatureTask(this);
                future = task;
                ThreadMangerV2.INSTANCE.runOnPoolThread(task);
            } else {
                future = ThreadManager.runOnPoolThread(this);
            }
        } else {
            future = context.pageContext.getLIST_ASYNC_UPDATE_EXECUTOR().submit(this);
        }
    }


    public static void logStackTrace(Exception e) {
        // Stack trace printing is disabled.
    }

    /**
     * Closes the sections opened so far: the create-node section when leaving during that stage,
     * plus the outer DETAIL_TRACE section.
     */
    private static void endTraceSections(boolean inCreateNode) {
        if (inCreateNode) {
            Trace.endSection();
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

}
