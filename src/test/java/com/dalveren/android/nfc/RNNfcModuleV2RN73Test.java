package com.dalveren.android.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.android.nfc.bni.module.BniModule;
import com.dalveren.nfc.NfcCardReader;
import com.dalveren.nfc.NfcTagManager;
import com.dalveren.nfc.brizzi.BrizziNfcReader;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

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
public class RNNfcModuleV2RN73Test {

    @Test
    public void connectToNfcTagTellsThePageWhenNoTagIsTappedInTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        shadowOf(adapter).setEnabled(true);
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(activity);
        NfcTagManager tags = new NfcTagManager(context);
        RNNfcModuleV2RN73 module = new RNNfcModuleV2RN73(context, tags, new NfcCardReader(null, tags, null, false),
                Fakes.of(BniModule.class, (m, a) -> null), new BrizziNfcReader(app, tags));
        LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();

        module.connectToNfcTag("{\"connectionAttemptTimeoutDuration\":100}", new PromiseImpl(args -> answers.add(args[0]), null));

        String answer = (String) answers.poll(10, TimeUnit.SECONDS);
        assertTrue(answer, answer.contains("NFC tag connection request timed out. (Timeout duration: 100 ms)"));
        assertEquals(activity, shadowOf(adapter).getEnabledActivity());
    }
}
