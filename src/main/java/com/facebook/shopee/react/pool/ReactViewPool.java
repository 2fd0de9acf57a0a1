/*
 * Keeps pools of pre-built text views and view groups so a caller can take a ready instance
 * instead of constructing one on demand. Once init has stored an application-context wrapper, an
 * executor and a reflective handle on View's mContext field, each acquire pops a pooled view and
 * rebinds it to the caller's context, falling back to direct construction. Refills run on the
 * given executor, optionally after a main-thread delay, and build views with the shared wrapper
 * context until the pool reaches its target size. Before init succeeds, every request simply
 * constructs a new view.
 */
package com.facebook.shopee.react.pool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.shopee.react.views.text.ReactTextView;
import com.facebook.shopee.react.views.view.ReactViewGroup;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.monitor.trace.Tracer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Executor;

public class ReactViewPool {

  @SuppressLint("StaticFieldLeak")
  private static volatile ReactViewPool sInstance;
  /**
   * Application-context wrapper used to build pooled views ahead of time; the caller's real
   * context is swapped in on acquire.
   */
  private volatile Context mContext;
  private volatile Executor mExecutor;

  public static final String TAG = "ReactViewPool";
  public static final ReactViewPoolConfig CONFIG = new ReactViewPoolConfig();
  private volatile boolean hasInit = false;
  /**
   * Reflective handle on View.mContext, stored by init before hasInit turns true, so acquire can
   * rebind a pooled view to a new context.
   */
  private Field contextField = null;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private final ViewPool<ReactTextView> reactTextViewPool;

  private final ViewPool<ReactViewGroup> reactViewGroupPool;

  /**
   * Pool sizes are copied from CONFIG here, so later CONFIG edits do not resize pools that already
   * exist.
   */
  public ReactViewPool() {
    reactTextViewPool = new ViewPool<>(new LinkedList<>(), ReactTextView::new, "TextView",
      CONFIG.initialTextViewSize, CONFIG.maintainTextViewSize);
    reactViewGroupPool = new ViewPool<>(new LinkedList<>(), ReactViewGroup::new, "ViewGroup",
      CONFIG.initialViewGroupSize, CONFIG.maintainViewGroupSize);
  }

  /**
   * Double-checked locking on a volatile field, so the singleton is constructed only once.
   */
  public static ReactViewPool getInstance() {
    if (sInstance == null) {
      synchronized (ReactViewPool.class) {
        if (sInstance == null) {
          sInstance = new ReactViewPool();
        }
      }
    }
    return sInstance;
  }

  /**
   * Until init succeeds the pool is bypassed, and each call builds a fresh view with the caller's
   * context.
   */
  public ReactTextView getReactTextView(Context context) {
    if (!hasInit) {
      return new ReactTextView(context);
    }
    return reactTextViewPool.acquire(context);
  }

  public ReactViewGroup getReactViewGroup(Context context) {
    if (!hasInit) {
      return new ReactViewGroup(context);
    }
    return reactViewGroupPool.acquire(context);
  }

  @SuppressLint("DiscouragedPrivateApi")
  public boolean init(Context context, Executor executor) {
    if (hasInit) {
      return true;
    }
    try {
      Field field = View.class.getDeclaredField("mContext");
      field.setAccessible(true);
      this.contextField = field;
    } catch (Throwable t) {
      FLog.e(TAG, "get mContext field error", t);
      return false;
    }
    this.mExecutor = executor;
    mContext = new ContextWrapper(context.getApplicationContext());
    hasInit = true;
    return true;
  }

  /**
   * Schedules the first fill of both pools after the configured delay, using the executor and
   * context stored by init.
   */
  public void prepareViewPool() {
    reactTextViewPool.prepare(CONFIG.prepareViewPoolDelay);
    reactViewGroupPool.prepare(CONFIG.prepareViewPoolDelay);
  }

  public void disableReactViewPool() {
    CONFIG.enableReactViewPool = false;
  }

  public void enableReactViewPool() {
    // Enabling takes effect only after init; otherwise the flag stays false.
    CONFIG.enableReactViewPool = hasInit;
  }

  public interface ViewFactory<T> {

    T create(Context context);
  }

  public class ViewPool<T> {

    private final LinkedList<T> pool;
    private final String name;
    private final int initialSize;
    private final int maintainSize;
    private final ViewFactory<T> factory;
    private volatile Runnable pendingRunnable = null;
    private boolean isFirstInit = true;

    public ViewPool(LinkedList<T> pool, ViewFactory<T> factory, String name,
      int initialSize, int maintainSize) {
      this.pool = pool;
      this.factory = factory;
      this.name = name;
      this.initialSize = initialSize;
      this.maintainSize = maintainSize;
    }

    /**
     * Takes the head of the pool under its lock, then rebinds it outside the lock. If rebinding
     * throws, the pooled instance is dropped and a new one is built with the caller's context.
     */
    public T acquire(Context context) {
      T t;
      int size;
      synchronized (pool) {
        t = pool.pollFirst();
        size = pool.size();
      }
      if (t != null) {
        try {
          contextField.set(t, context);
        } catch (Throwable throwable) {
          t = factory.create(context);
          FLog.e(TAG, "set context error", throwable);
        }
      } else {
        t = factory.create(context);
      }
      // Integer division sets the refill threshold. With a maintain size of 50, 50/3*2 is 32, so a
      // pool left with 31 after the poll schedules a refill.
      if (size < maintainSize / 3 * 2) {
        prepare(CONFIG.supplementViewPoolDelay);
      }
      return t;
    }

    private final Runnable prepareRunnable = new Runnable() {
      @Override
      public void run() {
        // Tracing is recorded only when the runnable runs on the main looper.
        boolean isTrack = Looper.getMainLooper() == Looper.myLooper();
        if (isTrack) {
          Tracer.begin("run",
            "com/facebook/shopee/react/pool/ReactViewPool$ViewPool$1", "runnable");
        }
        try {
          int size;
          synchronized (pool) {
            // The first run fills to initialSize and later runs fill to maintainSize. If the pool
            // already holds at least that many, size is zero or negative and nothing is built. For
            // example, 20 pooled with a maintain size of 50 builds 30.
            size = (isFirstInit ? initialSize : maintainSize) - pool.size();
            isFirstInit = false;
          }
          try {
            // Views are built outside the lock into a local list and then added in one step, so
            // acquire is not blocked while they are constructed.
            ArrayList<T> result = new ArrayList<>();
            for (int i = 0; i < size; i++) {
              result.add(factory.create(mContext));
            }
            if (!result.isEmpty()) {
              synchronized (pool) {
                pool.addAll(result);
              }
            }
          } catch (Throwable e) {
            // a failed refill is ignored; views are created on demand instead
          }
          // Clearing the marker lets the next prepare call schedule another refill.
          pendingRunnable = null;
        } finally {
          if (isTrack) {
            Tracer.end("run",
              "com/facebook/shopee/react/pool/ReactViewPool$ViewPool$1", "runnable");
          }
        }
      }
    };

    public void prepare(int delayMs) {
      // Only one refill is outstanding per pool at a time; calls made while one is pending are
      // ignored.
      if (pendingRunnable == null) {
        pendingRunnable = prepareRunnable;
        mainHandler.removeCallbacks(pendingRunnable);
        if (delayMs <= 0) {
          ExecutorProxy.executeOn(prepareRunnable, mExecutor);
        } else {
          // With a positive delay, the handoff to the executor is first posted to the main thread.
          mainHandler.postDelayed(() -> ExecutorProxy.executeOn(prepareRunnable, mExecutor),
            delayMs);
        }
      }
    }

  }

  /**
   * Mutable settings: sizes are read when the singleton is constructed, so they must be set before
   * the first getInstance, while delays are read each time a refill is scheduled.
   */
  public static class ReactViewPoolConfig {

    public static final int DEFAULT_INITIAL_TEXT_VIEW_SIZE = 50;
    public static final int DEFAULT_MAINTAIN_TEXT_VIEW_SIZE = 50;
    public static final int DEFAULT_INITIAL_VIEW_GROUP_SIZE = 50;
    public static final int DEFAULT_MAINTAIN_VIEW_GROUP_SIZE = 50;

    public static final int DEFAULT_PREPARE_VIEW_POOL_DELAY = 100;

    public boolean enableReactViewPool = false;

    public int initialTextViewSize = DEFAULT_INITIAL_TEXT_VIEW_SIZE;
    public int maintainTextViewSize = DEFAULT_MAINTAIN_TEXT_VIEW_SIZE;
    public int initialViewGroupSize = DEFAULT_INITIAL_VIEW_GROUP_SIZE;
    public int maintainViewGroupSize = DEFAULT_MAINTAIN_VIEW_GROUP_SIZE;

    public int prepareViewPoolDelay = DEFAULT_PREPARE_VIEW_POOL_DELAY;
    public int supplementViewPoolDelay = DEFAULT_PREPARE_VIEW_POOL_DELAY;

  }

}
