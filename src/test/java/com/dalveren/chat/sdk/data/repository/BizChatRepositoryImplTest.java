package com.dalveren.chat.sdk.data.repository;

import static org.junit.Assert.assertEquals;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.chat.sdk.ChatRequestSender;
import com.dalveren.chat.sdk.data.api.ChatApi;
import com.dalveren.chat.sdk.data.api.RequestManager;
import com.dalveren.chat.sdk.data.api.request.GetBizConvByIdsResponse;
import com.dalveren.chat.sdk.di.ChatComponent;
import com.dalveren.chat.sdk.di.ChatComponentHolder;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.Gson;

import java.util.Collections;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BizChatRepositoryImplTest {

    @Test
    public void aLoadedConversationsParticipantIsStored() throws Exception {
        new Device().launch();
        ChatComponent chat = ChatComponentHolder.InstanceHolder.getInstance().getUiComponent();
        Continuation[] pending = new Continuation[1];
        ChatApi api = Fakes.of(ChatApi.class, (method, args) -> {
            pending[0] = (Continuation) args[1];
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        });
        BizChatRepositoryImpl repository = new BizChatRepositoryImpl(chat.storeProvider2.get(),
                chat.settingsStoreProvider.get(), chat.provideBadgeStoreProvider.get(), Collections.emptySet(),
                new RequestManager(), Fakes.of(ChatRequestSender.class, (method, args) -> null), api, () -> { });
        repository.loadMessages(1, 7L, new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        });
        Object response = new Gson().fromJson("{\"data\":{\"convs\":[{\"conversation_id\":\"7\",\"biz_conv_info_data\":"
                + "{\"biz_conv_info_content\":{\"shopee_food_biz_conv_info\":{\"driver_id\":42,"
                + "\"driver_info\":{\"name\":\"Ann\",\"avatar_url\":\"a.png\"}}}}}]}}", GetBizConvByIdsResponse.class);
        // A suspended call is resumed with the boxed Result, as any continuation is.
        pending[0].resumeWith(Result.class.getMethod("box-impl", Object.class).invoke(null, response));

        assertEquals("Ann", chat.storeProvider2.get().getGroup(7L).getName());
    }
}
