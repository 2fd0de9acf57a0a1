/*
 * Installs ShopeeUncaughtExceptionHandler as the process-wide default when Android creates this
 * provider, wrapping whatever default was already set, and serves no data. Every override besides
 * onCreate first reports its own name to LaunchTracker. After that, call delegates to the
 * superclass, delete and update return zero, and getType, insert and query return null.
 */
package com.dalveren.app.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.dalveren.app.startup.LaunchTrackingProvider;
import com.dalveren.app.startup.ShopeeUncaughtExceptionHandler;
import com.dalveren.luban.module.launch2.launchtype.LaunchTracker;
import com.dalveren.monitor.trace.Tracer;

/**
 * Content provider that installs the app's default uncaught exception handler early in startup.
 */
public final class ShopeeUncaughtExceptionHandlerContentProvider extends LaunchTrackingProvider {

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
    // The Tracer begin and end calls enclose only the handler install, so the recorded span covers
    // just that step.
    Tracer.begin("onCreate","com/dalveren/app/util/ShopeeUncaughtExceptionHandlerContentProvider", "provider");
    // This replaces any default handler already set for the process. Because it runs when the
    // provider is created, crashes in later startup code reach ShopeeUncaughtExceptionHandler, which
    // then hands them on to the handler it replaced.
    Thread.setDefaultUncaughtExceptionHandler(new ShopeeUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
    Tracer.end("onCreate","com/dalveren/app/util/ShopeeUncaughtExceptionHandlerContentProvider", "provider");
    // Returning true tells Android the provider started; there is no data to load.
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
    // No rows exist, so zero rows are reported deleted.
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
    // Zero rows are reported updated, whatever the selection.
    return 0;
  }

}
