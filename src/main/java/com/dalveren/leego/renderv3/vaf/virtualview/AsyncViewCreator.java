/*
 * Keeps per-key pools of ready objects that are built in the background. setupCreateTask registers
 * a ViewPool with a capacity and a creator. getView polls that pool's queue, falls back to
 * creating on the caller's thread, and then dispatches the key. dispatch queues the key and may
 * wake one shared dispatcher thread, which drains keys and submits WorkRunnables to
 * ThreadManager's pool; each task fills the queue up to capacity or up to the owed one-shot count.
 * A pool with capacity 0 or less gets capacity 2 once it has been read twice.
 */
package com.dalveren.leego.renderv3.vaf.virtualview;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.os.TraceCompat;
import androidx.core.util.Pools;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.monitor.trace.Tracer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步 viewPool
 * 模板初始化时进行 viewPool 填充分配
 */
public class AsyncViewCreator<T> {

    /**
     * Capacity given to a pool whose capacity is 0 or less once it reaches the read threshold
     * below.
     */
    private final static int PRELOAD_CACHE_SIZE    = 2;
    /**
     * Number of getView calls on one pool after which that capacity is applied.
     */
    private final static int AUTO_START_PRELOAD_THRESHOLD = 2;
    
    private static final String TAG = "VV-AsyncViewCreator";

    /**
     * True while the dispatcher loop runs or a wake message is pending; dispatch posts a message
     * only while it is false.
     */
    private volatile boolean dispatching;
    /**
     * One dispatcher thread shared by every instance, started in the static block below.
     */
    private final static HandlerThread sDispatchThread = new HandlerThread("AVC-Dispatcher", -2);
    private final LinkedBlockingQueue<Object> dispatchQueue = new LinkedBlockingQueue<>();
    private final Handler dispatchHandler = new Handler(sDispatchThread.getLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            Tracer.begin("handleMessage", "com/dalveren/leego/renderv3/vaf/virtualview/AsyncViewCreator$1", "message");
            dispatching = true;
            int idleCount = 0;
            // Keeps draining keys until 100 consecutive 1 ms sleeps find the queue empty, so a
            // burst of dispatches shares one wake-up; any key found resets the idle count.
            loop:while (idleCount < 100){
                Object key;
                while ((key = dispatchQueue.poll()) != null){
                    idleCount = 0;
                    startFillPool(key);
                    continue loop;
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // interruption is ignored
                }
                idleCount++;
            }
            // Drops extra wake messages, then rechecks: a key added after the last poll while
            // dispatching was still true posted no message, so one is posted here.
            dispatchHandler.removeMessages(0);
            dispatching = false;
            if (!dispatchQueue.isEmpty()){
                dispatching = true;
                dispatchHandler.sendEmptyMessage(0);
            }
            Tracer.end("handleMessage", "com/dalveren/leego/renderv3/vaf/virtualview/AsyncViewCreator$1", "message");
        }
    };

    static{
        startThreadSafely(sDispatchThread);
    }

    /**
     * Reduces the thread's stack size when the helper reports it is needed; any throwable from
     * that step is reported as non-fatal and the thread is still started.
     */
    public static void startThreadSafely(HandlerThread handlerThread) {
        try {
            if (StackSizeFix.isStackSizeFixNeeded()){
                StackSizeFix.reduceStackSize(handlerThread);
            }
        }catch (Throwable t){
            LuBanMgr.getNonFatalTracker().report(t);
        }
        handlerThread.start();
    }

    private final Map<Object, ViewPool<T>> viewPoolMap = new ConcurrentHashMap<>();

    public volatile boolean hasPrefill = false;

/**
 * Reused task that fills one key's pool on a worker thread; its fields are cleared and it returns
 * to runnablePool after each run, so both must be set before every submit.
 */
public static class WorkRunnable implements Runnable{

        public AsyncViewCreator<?> asyncViewCreator;
        public Object key;

        @Override
        public void run() {
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread){
                Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/AsyncViewCreator$WorkRunnable", "runnable");
            }
            asyncViewCreator.doFillPool(key);
            asyncViewCreator = null;
            key = null;
            runnablePool.release(this);
            if (isMainThread){
                Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/AsyncViewCreator$WorkRunnable", "runnable");
            }
        }

        private WorkRunnable() {
        }

    }

    /**
     * Holds up to 20 idle tasks for reuse; when it is empty, startFillPool allocates a new one.
     */
    private final static Pools.SynchronizedPool<WorkRunnable> runnablePool = new Pools.SynchronizedPool<>(20);

    /**
     * Runs on the dispatcher thread and submits one task per missing view: capacity minus queued
     * minus pending, or the one-shot count if larger. Example: capacity 2, 0 queued, 1 pending, 0
     * one-shot gives 1 task.
     */
    private void startFillPool(Object key){
        ViewPool<T> viewPool = viewPoolMap.get(key);
        if (viewPool == null){
            return;
        }
        
        // Same rule as getView, so a pool read twice gets filled even before getView's idle
        // callback has run.
        if (viewPool.historyGetCount >= AUTO_START_PRELOAD_THRESHOLD){
            if (viewPool.capacity <= 0){
                viewPool.capacity = PRELOAD_CACHE_SIZE;
            }
        }

        int needFillCount = Math.max(viewPool.capacity - viewPool.queue.size() - viewPool.threadPoolPendingTaskCount.get(), viewPool.oneShotTaskCount.get());
        if (needFillCount <= 0){
            return;
        }
        for (int i = 0; i < needFillCount; i++) {
            WorkRunnable task = runnablePool.acquire();
            if (task == null){
                task = new WorkRunnable();
            }
            task.asyncViewCreator = this;
            task.key = key;
            // Counted before submitting so later dispatch and fill calculations see this task as
            // in flight; doFillPool decrements it.
            viewPool.threadPoolPendingTaskCount.incrementAndGet();
            if (DREViewBase.DETAIL_TRACE) {
                TraceCompat.beginSection("execute");
            }
            ThreadManager.runOnPoolThread(task);
            if (DREViewBase.DETAIL_TRACE) {
                TraceCompat.endSection();
            }
        }
    }

    /**
     * Runs on a pool thread and creates views until the queue reaches capacity and no one-shot
     * requests remain. It rechecks after each view because several tasks may fill the same pool at
     * once.
     */
    private void doFillPool(Object key){
        ViewPool<T> viewPool = viewPoolMap.get(key);
        if (viewPool == null){
            return;
        }
        int count = calculateRemainingViewCount(viewPool);
        while (count > 0){
            T view;
            try {
                view = viewPool.creator.create();
            }catch (RuntimeException e) {
                if (viewPool.oneShotTaskCount.get() > 0){
                    viewPool.oneShotTaskCount.decrementAndGet();
                }
                break;
            }

            if (view != null) {
                //view 可能只在业务线程里面做了初始化
                synchronized (view){
                    viewPool.queue.offer(view);
                }
            }
            count--;

            // Each attempt, including one whose creator returned null, consumes one one-shot
            // request.
            if (viewPool.oneShotTaskCount.get() > 0){
                viewPool.oneShotTaskCount.decrementAndGet();
            }
            if (calculateRemainingViewCount(viewPool) <= 0){
                break;
            }
        }
        // Decremented once per task, however many views it made and whether or not it stopped
        // early.
        viewPool.threadPoolPendingTaskCount.decrementAndGet();
    }

    /**
     * Example: capacity 2, 3 queued, 1 one-shot gives max(-1, 1) = 1 view still to build.
     */
    private int calculateRemainingViewCount(ViewPool<T> viewPool){
        int result = viewPool.capacity - viewPool.queue.size();
        result = Math.max(result, viewPool.oneShotTaskCount.get());
        return result;
    }
    

    /**
     * Returns null when no pool exists, the creator yields null, or the object is not a
     * DREViewBase; otherwise it rebinds the view to vafContext if its context differs.
     */
    public DREViewBase getDREView(String viewId, VafContext vafContext){
        T view = getView(viewId);
        if (view != null && view instanceof DREViewBase){
            DREViewBase _dreView = (DREViewBase) view;
            if (_dreView.getContext() != vafContext){
                _dreView.resetVafContext(vafContext);
            }
            return (DREViewBase) view;
        }
        return null;
    }

    /**
     * Takes a prepared view or builds one on the caller's thread; returns null when no pool is
     * registered for key. Every read also dispatches a refill.
     */
    public T getView(final Object key){
        if (DREViewBase.DETAIL_TRACE) {
            TraceCompat.beginSection("AsyncViewCreator.getView: " + key);
        }
        T result = null;
        ViewPool<T> viewPool = viewPoolMap.get(key);
        if (viewPool != null){
            viewPool.historyGetCount++;
            result = viewPool.queue.poll();
            if (result == null){
                result = viewPool.creator.create();
            }
            dispatch(key, viewPool);
            // On the second and later reads of a pool with no capacity, an idle main-thread task
            // sets capacity to 2 and dispatches again; it rechecks capacity so repeated posts set
            // it only once.
            if (viewPool.historyGetCount >= AUTO_START_PRELOAD_THRESHOLD){
                if (viewPool.capacity <= 0){
                    ThreadUtils.Main.runOnIdle(new Runnable() {
                        @Override
                        public void run() {
                            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                            if (isMainThread){
                                Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/AsyncViewCreator$2", "runnable");
                            }
                            if (viewPool.capacity <= 0){
                                viewPool.capacity = PRELOAD_CACHE_SIZE;
                                dispatch(key, viewPool);
                            }
                            if (isMainThread){
                                Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/AsyncViewCreator$2", "runnable");
                            }
                        }
                    });
                }
            }
        }
        if (DREViewBase.DETAIL_TRACE) {
            TraceCompat.endSection();
        }
        return result;
    }

    /**
     * Always queues the key, but wakes the dispatcher only when it is idle and queued plus pending
     * is at most half the capacity, rounded down. Example: capacity 4, 1 queued, 1 pending gives 2
     * <= 2, so a message is sent; capacity 0 with nothing queued or pending also sends one.
     */
    private void dispatch(@NonNull Object key, @NonNull ViewPool viewPool){
        dispatchQueue.add(key);
        if (!dispatching){
            if (DREViewBase.DETAIL_TRACE) {
                TraceCompat.beginSection("dispatch");
            }
            int queueSize = viewPool.queue.size();
            int needFillCount = queueSize + viewPool.threadPoolPendingTaskCount.get();
            if (needFillCount <= viewPool.capacity / 2){
                dispatching = true;
                dispatchHandler.sendEmptyMessage(0);
            }
            if (DREViewBase.DETAIL_TRACE) {
                TraceCompat.endSection();
            }
        }
    }

    

    /**
     * 仅用于预设临时需求,用完一次后消耗
     * @param viewId 想要生成的View的id
     * @param count 预分配的数量
     */
    public void prepareViewOneShot(Object viewId, int count){
        ViewPool<T> viewPool = viewPoolMap.get(viewId);
        if (viewPool != null){
            // Negative when the queue already holds more than count, in which case nothing is
            // added. For count 3 with 1 queued, it adds 2.
            int needMore = count - viewPool.queue.size();
            if (needMore > 0){
                viewPool.oneShotTaskCount.addAndGet(needMore);
            }
            dispatch(viewId, viewPool);
        }
    }

    
    /**
     * Creates a pool only for a new key; a repeat call keeps the existing capacity and creator and
     * just dispatches a fill.
     */
    public void setupCreateTask(Object key, int capacity, Creator<T> creator){
        ViewPool<T> viewPool = viewPoolMap.get(key);
        if (viewPool == null){
            viewPool = new ViewPool<>(capacity, creator);
            viewPoolMap.put(key, viewPool);
        }
        dispatch(key, viewPool);
    }

    /**
     * isCreateTaskSet
     * 是否存在
     * @param key 模板id
     * @return boolean
     */
    public boolean isCreateTaskSet(Object key) {

        return viewPoolMap.get(key) != null;
    }



    public interface Creator<T>{
        T create();
    }

    /**
     * Per-key state: target capacity, read count, tasks submitted but not finished, one-shot views
     * still owed, and the ready queue.
     */
    public static class ViewPool<T>{
        public int capacity;
        public int historyGetCount;
        public AtomicInteger threadPoolPendingTaskCount = new AtomicInteger(0);
        public AtomicInteger oneShotTaskCount = new AtomicInteger(0);
        public final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();
        public final Creator<T> creator;

        public ViewPool(int capacity, Creator<T> creator) {
            this.capacity = capacity;
            this.creator = creator;
        }

        /**
         * With capacity 0 or less this is always true.
         */
        public boolean isFull(){
            return queue.size() >= capacity;
        }
    }



}
