package com.dalveren.android.nfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.android.nfc.bni.module.BniModule;
import com.dalveren.nfc.NfcCardReader;
import com.dalveren.nfc.NfcTagManager;
import com.dalveren.nfc.brizzi.BrizziNfcReader;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNNfcModuleTest {

    @Test
    public void nfcOffAsksTheUserAndTheSettingsButtonOpensNfcSettings() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(false);
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(activity);
        NfcTagManager tags = new NfcTagManager(context);
        RNNfcModule module = new RNNfcModule(context, tags, new NfcCardReader(null, tags, null, false),
                Fakes.of(BniModule.class, (m, a) -> null), new BrizziNfcReader(app, tags));
        Object[] answer = new Object[1];

        module.detectNfcSupport("{\"shouldTurnOnNfc\":true}", new PromiseImpl(args -> answer[0] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"error\":4,\"errorMessage\":\"User opened device settings\"}", answer[0]);
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
