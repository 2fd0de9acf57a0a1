package com.dalveren.phoenix.account;

import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncAccountServiceTest {

    /** An empty provider under the app's authority, so the sync has a client to run against. */
    public static class EmptyProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void syncThroughTheBoundAdapterNotifiesTheDataUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String authority = "com.beeasy.toppay.provider";
        Robolectric.setupContentProvider(EmptyProvider.class, authority);
        CountDownLatch changed = new CountDownLatch(1);
        app.getContentResolver().registerContentObserver(Uri.parse("content://" + authority + "/data"), false,
                new ContentObserver(null) {
                    @Override public void onChange(boolean selfChange) { changed.countDown(); }
                });

        // The adapter takes sync requests only from the system.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        SyncAccountService service = Robolectric.buildService(SyncAccountService.class).create().get();
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent()));
        adapter.startSync(new ISyncContext.Stub() {
            @Override public void sendHeartbeat() {}
            @Override public void onFinished(SyncResult result) {}
        }, authority, new Account("a", "com.beeasy.toppay.account"), new Bundle());

        assertTrue(changed.await(5, TimeUnit.SECONDS));
    }
}
