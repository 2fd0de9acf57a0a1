package com.dalveren.android.nfc.bni.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.android.nfc.bni.BniCardHandler;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.Queue;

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
@Config(application = Application.class, shadows = BniCardModuleTest.Card.class)
public class BniCardModuleTest {

    /** The card on the reader: its answers to the reader's commands, in order. */
    @Implements(IsoDep.class)
    public static class Card extends ShadowIsoDep {
        static final Queue<byte[]> answers = new ArrayDeque<>();

        @Implementation
        protected byte[] transceive(byte[] command) {
            return answers.remove();
        }
    }

    @Test
    public void aTapCashCardTappedOnThePhoneIsShownToThePageWithItsBalanceAndTrips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        shadowOf(adapter).setEnabled(true);
        WebBridgeProbe page = new WebBridgeProbe(app);
        byte[] purse = new byte[66];
        purse[3] = 0x13; purse[4] = (byte) 0x88;                                  // balance 5000
        byte[] can = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, 0x12, 0x34, 0x56};
        System.arraycopy(can, 0, purse, 8, 8);
        purse[40] = 1;                                                             // one log record
        purse[64] = (byte) 0x90;
        byte[] log = {0, (byte) 0xff, (byte) 0xfa, 0x24, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0x90, 0};
        Card.answers.add(purse);
        Card.answers.add(purse);
        Card.answers.add(log);

        page.callJson(new BniCardModule(activity, new BniCardHandler()), "{\"command\":\"GET_CARD_INFO\"}");
        Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {1, 3}, new Bundle[] {new Bundle(), new Bundle()}, 0);
        Thread reader = new Thread(() -> shadowOf(adapter).dispatchTagDiscovered(tag));
        reader.start();
        while (reader.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        JsonObject card = page.lastAnswer().getAsJsonObject("data").getAsJsonObject("card");
        assertEquals("1234 5678 9012 3456", card.get("serialNumber").getAsString());
        assertEquals("Rp 5,000", card.get("balance").getAsString());
        JsonObject trip = card.getAsJsonArray("trips").get(0).getAsJsonObject();
        assertEquals("Purchase", trip.get("transactionName").getAsString());
        assertEquals("Rp 1,500", trip.get("fare").getAsString());
    }
}
