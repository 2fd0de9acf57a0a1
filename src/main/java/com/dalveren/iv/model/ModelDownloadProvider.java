/*
 * A content provider whose work happens in onCreate, which Android runs on the main thread when
 * the hosting process starts. It hands two context-bound tasks to background executors, logs the
 * download start, and brackets all of this with Tracer begin/end calls. The data entry points
 * serve nothing: each reports the launch to LaunchTracker, then returns null or zero, or defers to
 * the base class in call.
 */
package com.dalveren.iv.model;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.appevents.j;
import com.facebook.internal.g;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.iv.utils.IvLogger;
import com.dalveren.monitor.trace.Tracer;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class ModelDownloadProvider extends ContentProvider {

  @Override
  public final boolean onCreate() {

    Tracer.begin("onCreate", "com/dalveren/iv/model/ModelDownloadProvider", "provider");
    Context context = getContext();
    // Both task submissions need a context, so with none they are skipped while logging and
    // tracing still run.
    if (context == null) {
      File logDir = IvLogger.logFile;
    } else {
      ExecutorService executor = IvLogger.executor;
      // Runs on the logger's executor rather than inline, keeping onCreate short on the main
      // thread.
      ExecutorProxy.execute(new g(context, 8), executor);
    }
    IvLogger.logAsync("ModelDownload", "start model download");
    // Start the model download off the main thread
    if (context != null) {
      ThreadPoolExecutor downloadExecutor = ModelLoader.EXECUTOR;
      ExecutorProxy.execute(new j(context, 9), downloadExecutor);
    }
    // Closes the span opened by begin, with the same three strings so the two calls pair up.
    Tracer.end("onCreate", "com/dalveren/iv/model/ModelDownloadProvider", "provider");
    // True tells Android the provider loaded, even when no context was available.
    return true;
  }



  @Override
  public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    // The value passed is built from this provider and the method name, so each entry point
    // reports separately.
    com.dalveren.luban.module.launch2.launchtype.LaunchTracker.INSTANCE.reportProviderLaunch(androidx.browser.a_2.n(this, "query"));
    return null;
  }

  @Override
  public final String getType(Uri uri) {
    com.dalveren.luban.module.launch2.launchtype.LaunchTracker.INSTANCE.reportProviderLaunch(androidx.browser.a_2.n(this, "getType"));
    return null;
  }

  @Override
  public final Uri insert(Uri uri, ContentValues values) {
    com.dalveren.luban.module.launch2.launchtype.LaunchTracker.INSTANCE.reportProviderLaunch(androidx.browser.a_2.n(this, "insert"));
    return null;
  }

  @Override
  public final int delete(Uri uri, String selection, String[] selectionArgs) {
    com.dalveren.luban.module.launch2.launchtype.LaunchTracker.INSTANCE.reportProviderLaunch(androidx.browser.a_2.n(this, "delete"));
    return 0;
  }

  @Override
  public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    com.dalveren.luban.module.launch2.launchtype.LaunchTracker.INSTANCE.reportProviderLaunch(androidx.browser.a_2.n(this, "update"));
    return 0;
  }

  @Override
  public final Bundle call(String method, String arg, Bundle extras) {
    com.dalveren.luban.module.launch2.launchtype.LaunchTracker.INSTANCE.reportProviderLaunch(androidx.browser.a_2.n(this, "call"));
    // Unlike the other entry points, this returns whatever ContentProvider.call gives.
    return super.call(method, arg, extras);
  }
}
