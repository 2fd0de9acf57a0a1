package com.dalveren.dalnezo.keyboard.bridge;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertTrue;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardView;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPNumKeyboardView made through the V2 instance's UI manager: a key press goes to JavaScript as onInput. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SPPNumKeyboardViewManager73Test {

    @Test
    public void aPressedKeyIsSentAsOnInput() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view2 SPPNumKeyboardView {\"type\": 0, \"confirmKeyText\": \"Pay\"}"), containsString("KeyboardView #1002"));
        assertThat(device.step("tap 7"), containsString("to JavaScript: RCTEventEmitter.receiveEvent [1002,\"onInput\",{\"data\":\"7\"}]"));
    }

    @Test
    public void aSecondViewKeepsItsOwnConfirmState() {
        Device device = new Device();
        device.launch();

        device.step("view2 SPPNumKeyboardView {\"confirmKeyEnable\": false}");
        device.step("view2 SPPNumKeyboardView {\"confirmKeyText\": \"Pay\"}");

        KeyboardView second = device.top().findViewById(1004);
        assertTrue(second.mNumberView.confirmEnabled);
    }
}
