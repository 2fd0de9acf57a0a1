package com.dalveren.app.sdk.chat.bizchat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NewBizChatActivityTest {

    /** MiniBizChatPresenter.gotoConvoPage opens the page with the business and conversation ids. */
    @Test
    public void theChatRoomOpensOnTheConversationTheCallerNames() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBizChatActivity.class)
                .putExtra("EXTRA_BIZ_ID", 7)
                .putExtra("EXTRA_CONV_ID", 42L);

        NewBizChatActivity activity = Robolectric.buildActivity(NewBizChatActivity.class, intent).setup().get();

        assertEquals(7, activity.bizChatView.getBizId());
        assertEquals(42L, activity.bizChatView.getConvId());
    }
}
