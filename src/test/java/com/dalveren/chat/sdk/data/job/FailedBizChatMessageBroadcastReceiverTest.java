package com.dalveren.chat.sdk.data.job;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity;
import com.dalveren.chat.sdk.data.store.MessageStore;
import com.dalveren.chat.sdk.di.ChatComponentHolder;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FailedBizChatMessageBroadcastReceiverTest {

    @Test
    public void aMessageStillSendingWhenItsTimerFiresIsStoredAsSent() {
        MessageStore store = ChatComponentHolder.InstanceHolder.getInstance().getUiComponent().localStoreProvider.get();
        ChatMessageEntity message = new ChatMessageEntity();
        message.setRequestId("req-9");
        message.setStatus(1);
        message.setType(1);
        store.saveMessage(message);

        new FailedBizChatMessageBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("reqID", "req-9"));

        assertEquals(2, store.getMessageByRequestId("req-9").getStatus());
    }
}
