package com.dalveren.android.nfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.android.nfc.bni.module.BniModule;
import com.dalveren.nfc.NfcCardReader;
import com.dalveren.nfc.NfcTagManager;
import com.dalveren.nfc.brizzi.BrizziNfcReader;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNNfcModuleV2Test {

    @Test
    public void connectToNfcTagAnswersWithTheTagTheUserTaps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        shadowOf(adapter).setEnabled(true);
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(activity);
        NfcTagManager tags = new NfcTagManager(context);
        RNNfcModuleV2 module = new RNNfcModuleV2(context, tags, new NfcCardReader(null, tags, null, false),
                Fakes.of(BniModule.class, (m, a) -> null), new BrizziNfcReader(app, tags));
        LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();

        module.connectToNfcTag("{\"connectionAttemptTimeoutDuration\":10000}", new PromiseImpl(args -> answers.add(args[0]), null));
        for (int i = 0; i < 250 && shadowOf(adapter).getEnabledActivity() == null; i++) {
            Thread.sleep(20);
        }
        Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {1, 3}, new Bundle[] {new Bundle(), new Bundle()}, 0);
        module.onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));

        assertEquals("{\"error\":0,\"data\":{\"tagId\":\"01020304\",\"techList\":[\"android.nfc.tech.NfcA\",\"android.nfc.tech.IsoDep\"]}}",
                answers.poll(10, TimeUnit.SECONDS));
    }
}
