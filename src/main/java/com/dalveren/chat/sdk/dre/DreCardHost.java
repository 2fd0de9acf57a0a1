/*
 * Hooks the host app gives DRE cards. ChatRoomAdapterFactory calls enableDRE and getUsefulDREType
 * once, when it is built, to register DRE cells, then createDRECardView each time one of those
 * cells is created.
 */
package com.dalveren.chat.sdk.dre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalveren.sdk.modules.chat.ChatSdkCallback;

import java.util.Enumeration;

import org.jetbrains.annotations.NotNull;

public interface DreCardHost {

    boolean enableDREForType(int dreType);

    boolean enableDRE();

    @NotNull
    View createDRECardView(@NotNull Context context);

    Enumeration<Integer> getUsefulDREType();

    void onActivityResult(
            @NotNull Activity activity, int requestCode,
            int resultCode, Intent intent);

    void onHostCreate(@NotNull Activity activity);

    void onHostDestroy(@NotNull Context context);

    void updateConversationInfo(@NotNull ChatSdkCallback chatSdk, Context context);
}
