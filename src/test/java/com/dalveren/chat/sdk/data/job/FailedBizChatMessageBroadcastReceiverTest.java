package com.dalveren.chat.sdk.data.job;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity;
import com.dalveren.chat.sdk.data.store.MessageStore;
import com.dalveren.chat.sdk.di.ChatComponentHolder;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The manifest's receiver (no intent filter: an explicit broadcast, as an alarm's intent is) in the started app. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FailedBizChatMessageBroadcastReceiverTest {

    @Test
    public void aMessageStillSendingWhenItsTimerFiresIsStoredAsFailed() {
        Device device = new Device();
        device.launch();
        MessageStore store = ChatComponentHolder.InstanceHolder.getInstance().getUiComponent().localStoreProvider.get();
        ChatMessageEntity message = new ChatMessageEntity();
        message.setRequestId("req-9");
        message.setStatus(1);
        message.setType(1);
        store.saveMessage(message);

        assertThat(device.step("broadcast com.dalveren.chat.sdk.data.job.FailedBizChatMessageBroadcastReceiver reqID=req-9"), containsString("receivers: 1"));
        assertEquals(2, store.getMessageByRequestId("req-9").getStatus());
    }
}
