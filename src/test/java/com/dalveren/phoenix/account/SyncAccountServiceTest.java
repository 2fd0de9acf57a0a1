package com.dalveren.phoenix.account;

import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.Binding;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

/** The sync adapter, bound and asked to sync as the system's sync manager does, over the app's own provider. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SyncAccountServiceTest {

    @Test
    public void syncThroughTheBoundAdapterNotifiesTheDataUri() throws Exception {
        new Device().launch();
        String authority = "com.beeasy.toppay.provider";
        CountDownLatch changed = new CountDownLatch(1);
        RuntimeEnvironment.getApplication().getContentResolver().registerContentObserver(Uri.parse("content://" + authority + "/data"),
                false, new ContentObserver(null) {
                    @Override public void onChange(boolean selfChange) { changed.countDown(); }
                });
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Binding.bind(new Intent("android.content.SyncAdapter")));
        // The adapter takes sync requests only from the system.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            @Override public void sendHeartbeat() {}
            @Override public void onFinished(SyncResult result) {}
        }, authority, new Account("a", "com.beeasy.toppay.account"), new Bundle());
        assertTrue(changed.await(5, TimeUnit.SECONDS));
    }
}
