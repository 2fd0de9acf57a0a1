package com.dalveren.nfc.hce.service;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.dalveren.nfc.hce.HceResponseHandlers;
import com.dalveren.nfc.hce.bridge.HceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HceHostApduServiceTest {

    @Test
    public void aCommandFromTheReaderGetsTheReplyTheBridgeHandsBack() throws Exception {
        HceHostApduService service = Robolectric.buildService(HceHostApduService.class).create().get();
        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            Future<byte[]> answer = reader.submit(() -> service.processCommandApdu(new byte[]{0x00, (byte) 0xA4}, null));
            while (service.getPendingCommands().isEmpty()) {
                Thread.sleep(5);
            }
            String[] result = new String[1];
            HceResponseHandlers.handlers.get(0).invoke(new HceResponse(service.getPendingCommands().get(0), "9000"),
                    r -> { result[0] = String.valueOf(r); return kotlin.Unit.INSTANCE; });

            assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, answer.get());
        } finally {
            reader.shutdownNow();
        }
    }
}
