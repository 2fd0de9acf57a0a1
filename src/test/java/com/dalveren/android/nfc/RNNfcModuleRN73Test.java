package com.dalveren.android.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.android.nfc.bni.module.BniModule;
import com.dalveren.nfc.NfcCardReader;
import com.dalveren.nfc.NfcTagManager;
import com.dalveren.nfc.brizzi.BrizziNfcReader;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = RNNfcModuleRN73Test.Card.class)
public class RNNfcModuleRN73Test {

    /** The card on the reader: it keeps the commands it gets and answers 90 00. */
    @Implements(IsoDep.class)
    public static class Card extends ShadowIsoDep {
        static final List<byte[]> commands = new ArrayList<>();

        @Implementation
        protected byte[] transceive(byte[] command) {
            commands.add(command);
            return new byte[] {(byte) 0x90, 0};
        }
    }

    @Test
    public void sendCommandSendsThePagesCommandToTheTappedCardAndAnswersWithTheCardsReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(activity);
        NfcTagManager tags = new NfcTagManager(context);
        RNNfcModuleRN73 module = new RNNfcModuleRN73(context, tags, new NfcCardReader(null, tags, null, false),
                Fakes.of(BniModule.class, (m, a) -> null), new BrizziNfcReader(app, tags));
        LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();

        module.sendCommand("{\"command\":\"00A40400\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {1, 3}, new Bundle[] {new Bundle(), new Bundle()}, 0);
        module.onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));

        assertEquals("{\"error\":0,\"data\":{\"tagId\":\"01020304\",\"command\":\"00A40400\",\"response\":\"9000\"}}",
                answers.poll(10, TimeUnit.SECONDS));
        assertArrayEquals(new byte[] {0, (byte) 0xA4, 4, 0}, Card.commands.get(0));
    }
}
