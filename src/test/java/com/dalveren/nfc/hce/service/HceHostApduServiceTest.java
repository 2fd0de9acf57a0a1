package com.dalveren.nfc.hce.service;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.Binding;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.nfc.hce.HceResponseHandlers;
import com.dalveren.nfc.hce.bridge.HceResponse;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The card emulation service as the NFC system service drives it: bound by its action, a reader's command sent to
 * its messenger, the command emitted to the React page, and the reply that the page hands back (through the bridge's
 * reply handlers) sent back.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HceHostApduServiceTest {

    @Test
    public void aCommandFromTheReaderGetsTheReplyThePageHandsBack() throws Exception {
        Device device = new Device();
        device.launch();
        device.step("rn GAHce.startService [\"{}\"]");
        Messenger service = new Messenger(Binding.bind(new Intent("android.nfc.cardemulation.action.HOST_APDU_SERVICE")));
        byte[][] answer = new byte[1][];
        Messenger reader = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                answer[0] = message.getData().getByteArray("data");
            }
        });
        // The page hears of the command through the event that the service emits to it, and answers it through the
        // bridge's reply handlers.
        HceHostApduService.reactInstance.legacyContext.addJavaScriptModuleCallListener((module, method, args) -> {
            if ("onProcessHceCommandApdu".equals(args[0])) {
                HceResponseHandlers.handlers.forEach(handler -> handler.invoke(new HceResponse("00A4", "9000"), reply -> kotlin.Unit.INSTANCE));
            }
        });
        Message command = Message.obtain(null, 0); // HostApduService.MSG_COMMAND_APDU
        Bundle data = new Bundle();
        data.putByteArray("data", new byte[]{0x00, (byte) 0xA4});
        command.setData(data);
        command.replyTo = reader;
        service.send(command);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, answer[0]);
    }
}
