/*
 * Uses a content provider as a startup hook. onCreate stores the application context in
 * ConfigUtils.contextHolder and, when no configure data is loaded yet, points the config manager's
 * parser at the manager's handler and schedules background work on the manager five seconds later.
 * Each data method (delete, getType, insert, query, update) only reports a provider launch to
 * LaunchTracker and returns 0 or null; call does the same reporting, then defers to the base
 * class.
 */
package com.dalveren.szconfigurationcenter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.a_2;
import androidx.camera.camera2.internal.p;

import com.dalveren.luban.module.launch2.launchtype.LaunchTracker;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sdk.util.BGThreadUtil;

public class SSZContentProvider extends ContentProvider {

  @Override
  public final Bundle call(String method, String arg, Bundle extras) {
    LaunchTracker.INSTANCE.reportProviderLaunch(
      a_2.n(this, "call"));
    return super.call(method, arg, extras);
  }

  @Override
  public final boolean onCreate() {
    Tracer.begin("onCreate", "com/dalveren/szconfigurationcenter/SSZContentProvider", "provider");
    // The system attaches the context before onCreate runs, so getContext can be dereferenced
    // here.
    Context context = getContext().getApplicationContext();
    // Holding the ConfigUtils class lock means an existing holder is kept, so the first context
    // stored wins.
    synchronized (ConfigUtils.class) {
      if (ConfigUtils.contextHolder == null) {
        ConfigUtils.contextHolder = new ContextHolder2(context.getApplicationContext());
      }
    }
    ConfigManager2 manager = ConfigManager2.getInstance();
    if (manager.configureData == null) {
      // The parser gets its listener before the work is scheduled, so it is already wired when the
      // delayed task runs.
      manager.dataParser.listener = manager.listener;
      // The work runs on a background thread after 5000 ms, not during onCreate.
      BGThreadUtil.runInBackgroundDelayed(new p(manager, 17), 5000L);
    }
    Tracer.end("onCreate", "com/dalveren/szconfigurationcenter/SSZContentProvider", "provider");
    // Returning true tells the system the provider loaded successfully.
    return true;
  }

  @Override
  public final int delete(Uri uri, String selection, String[] selectionArgs) {
    LaunchTracker.INSTANCE.reportProviderLaunch(
      a_2.n(this, "delete"));
    return 0;
  }

  @Override
  public final String getType(Uri uri) {
    LaunchTracker.INSTANCE.reportProviderLaunch(
      a_2.n(this, "getType"));
    return null;
  }

  @Override
  public final Uri insert(Uri uri, ContentValues values) {
    LaunchTracker.INSTANCE.reportProviderLaunch(
      a_2.n(this, "insert"));
    return null;
  }

  @Override
  public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    LaunchTracker.INSTANCE.reportProviderLaunch(
      a_2.n(this, "query"));
    return null;
  }

  @Override
  public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    LaunchTracker.INSTANCE.reportProviderLaunch(
      a_2.n(this, "update"));
    return 0;
  }
}
