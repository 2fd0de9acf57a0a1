/*
 * Base content provider that reports every access for launch tracking. On attach it also keeps the
 * app's split APK paths while emptying them on the provider info. After that it posts a task to
 * the shared main-thread handler, passing this provider and the provider info. Subclasses inherit
 * the data methods, which return only 0 or null.
 */
package com.dalveren.app.startup;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.camera2.internal.e0;

import com.dalveren.luban.module.launch2.launchtype.LaunchTracker;

import kotlin.ResultKt;

import org.jetbrains.annotations.NotNull;

public abstract class LaunchTrackingProvider extends ContentProvider {
    @NotNull
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copies of the references read in attachInfo before they are replaced. They are null when the
     * provider info or its application info is absent, or when the app has no splits.
     */
    public String[] splitPublicSourceDirs;
    public String[] splitSourceDirs;

    @Override // android.content.ContentProvider
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        // The base attach runs first, while the split paths are still in place.
        super.attachInfo(context, providerInfo);
        try {
            ApplicationInfo applicationInfo = null;
            if (providerInfo != null) {
                applicationInfo = providerInfo.applicationInfo;
            }
            // Only the array references are kept. The ApplicationInfo fields are then pointed at
            // new empty arrays rather than cleared in place, so the saved arrays keep their
            // contents.
            splitPublicSourceDirs = applicationInfo != null ? applicationInfo.splitPublicSourceDirs : null;
            splitSourceDirs = applicationInfo != null ? applicationInfo.splitSourceDirs : null;
            // Keep the split paths and clear them on the provider info; a task is posted to run one second later
            if (providerInfo != null) {
                ApplicationInfo providerAppInfo = providerInfo.applicationInfo;
                if (providerAppInfo != null) {
                    providerAppInfo.splitPublicSourceDirs = new String[0];
                    providerAppInfo.splitSourceDirs = new String[0];
                }
            }
            mainHandler.postDelayed(new e0(6, this, providerInfo), 1000L);
        } catch (Throwable th) {
            // Any Throwable from the copy, the clearing or the post is swallowed. The provider
            // still attaches, but the split paths may be left unchanged.
            ResultKt.createFailure(th);
        }
    }

    @Override // android.content.ContentProvider
    public Bundle call(String str, String str2, Bundle bundle) {
        // Every entry point reports before the call is handled (delete, getType, insert, query and
        // update handle nothing here). The label is built by a_2.n from this provider and the method
        // name.
        LaunchTracker.reportProviderLaunch(androidx.browser.a_2.n(this, "call"));
        return super.call(str, str2, bundle);
    }

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String str, String[] strArr) {
        LaunchTracker.reportProviderLaunch(androidx.browser.a_2.n(this, "delete"));
        return 0;
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        LaunchTracker.reportProviderLaunch(androidx.browser.a_2.n(this, "getType"));
        return null;
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues contentValues) {
        LaunchTracker.reportProviderLaunch(androidx.browser.a_2.n(this, "insert"));
        return null;
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        LaunchTracker.reportProviderLaunch(androidx.browser.a_2.n(this, "query"));
        return null;
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        LaunchTracker.reportProviderLaunch(androidx.browser.a_2.n(this, "update"));
        return 0;
    }
}
