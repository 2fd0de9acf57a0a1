/*
 * Hands the Facebook SDK a process-wide thread pool when Android creates this provider at startup,
 * and serves no data. Every other override first reports its own name to LaunchTracker. After
 * that, call delegates to the superclass, delete and update return zero, and getType, insert and
 * query return null. The pool is built once in the static initializer, which runs before any
 * instance exists, so executor is already set when onCreate passes it on.
 */
package com.dalveren.app.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.app.startup.LaunchTrackingProvider;
import com.dalveren.luban.module.launch2.launchtype.LaunchTracker;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import common.text.builder.StringBuilderAppender;
import org.jetbrains.annotations.NotNull;
import unnamed.StringBuilders;

/**
 * Hands the Facebook SDK a bounded executor when the provider is created at startup.
 */
public final class FacebookSettingsContentProvider extends LaunchTrackingProvider {

  @NotNull
  public static final AppThreadPoolExecutor executor;

  @Override
  public final Bundle call(final String method, final String arg, final Bundle extras) {
    final LaunchTracker launchTracker = LaunchTracker.INSTANCE;
    final String x_getOwner =
        androidx.browser.a_2.n(
            this,
            "call");
    // Reported before delegating, so the call is recorded even if super.call throws.
    launchTracker
        .onComponentCalled(x_getOwner);
    return super.call(method, arg, extras);
  }

  @Override
  public final boolean onCreate() {
    Tracer.begin("onCreate","com/dalveren/app/util/FacebookSettingsContentProvider", "provider");
    FacebookSdk.setExecutor(executor);
    Tracer.end("onCreate","com/dalveren/app/util/FacebookSettingsContentProvider", "provider");
    // Returning true tells Android the provider started.
    return true;
  }

  @Override
  public final int delete(final Uri uri, final String selection, final String[] selectionArgs) {
    final LaunchTracker launchTracker = LaunchTracker.INSTANCE;
    final String x_getOwner =
        androidx.browser.a_2.n(
            this,
            "delete");
    launchTracker
        .onComponentCalled(x_getOwner);
    // Nothing is stored, so zero rows are reported deleted.
    return 0;
  }

  @Override
  public final String getType(final Uri uri) {
    final LaunchTracker launchTracker = LaunchTracker.INSTANCE;
    final String x_getOwner =
        androidx.browser.a_2.n(
            this,
            "getType");
    launchTracker
        .onComponentCalled(x_getOwner);
    // No MIME type is offered for any URI.
    return null;
  }

  @Override
  public final Uri insert(final Uri uri, final ContentValues values) {
    final LaunchTracker launchTracker = LaunchTracker.INSTANCE;
    final String x_getOwner =
        androidx.browser.a_2.n(
            this,
            "insert");
    launchTracker
        .onComponentCalled(x_getOwner);
    // Inserts are dropped; null is returned in place of a new row's URI.
    return null;
  }

  @Override
  public final Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
      final String sortOrder) {
    final LaunchTracker launchTracker = LaunchTracker.INSTANCE;
    final String x_getOwner =
        androidx.browser.a_2.n(
            this,
            "query");
    launchTracker
        .onComponentCalled(x_getOwner);
    // Callers get null instead of a cursor, not an empty result set.
    return null;
  }

  @Override
  public final int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
    final LaunchTracker launchTracker = LaunchTracker.INSTANCE;
    final String x_getOwner =
        androidx.browser.a_2.n(
            this,
            "update");
    launchTracker
        .onComponentCalled(x_getOwner);
    // Zero rows are reported updated.
    return 0;
  }

  static {
    int processors = Runtime.getRuntime().availableProcessors();
    // The core size is processors minus one, capped at four. With 8 processors, min(7, 4) gives 4
    // core threads. With 2 processors, min(1, 4) gives 1, which the next line raises to 2.
    int maxThread = Math.min(processors - 1, 4);
    maxThread = Math.max(2, maxThread);
    int initialPoolSize = maxThread;
    // Twice the processor count plus one, so 17 with 8 processors. It is never below 3 and always
    // above the core size, so the pool can grow past its core threads.
    int maxPoolSize = 2 * processors + 1;
    // At most 128 tasks can wait in the queue.
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
    ThreadFactory threadFactory = new ThreadFactory() {
      @NotNull
      public final AtomicInteger threadCount = new AtomicInteger(1);

      @Override
      public final Thread newThread(Runnable r) {
        StringBuilder builder = StringBuilders.create("FB-AsyncTask #");
        String name = StringBuilderAppender.appendAndBuild(threadCount, builder);
        Thread thread = new Thread(r, name);
        // Shrinking the stack is best effort: any Throwable is reported as non-fatal, and the
        // thread is still returned and used.
        try {
          if (StackSizeFix.isStackSizeFixNeeded())
            StackSizeFix.reduceStackSize(thread);
        } catch (Throwable e) {
          LuBanMgr.getNonFatalTracker().report(e);
        }

        return thread;
      }


    };
    AppThreadPoolExecutor pool = new AppThreadPoolExecutor(initialPoolSize, maxPoolSize, 30L, TimeUnit.SECONDS, workQueue, threadFactory);
    // Core threads also exit after 30 idle seconds, so an idle pool keeps no threads alive.
    pool.allowCoreThreadTimeOut(true);
    executor = pool;
  }
}
