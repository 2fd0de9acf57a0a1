/*
 * Extends the delivery status callback with detail and read click handlers, each given a Context
 * and a ChatModelImpl, both annotated non-null.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.callback;

import android.content.Context;

import com.dalveren.chat.sdk.domain.model.ChatModelImpl;

import org.jetbrains.annotations.NotNull;

public interface DeliveryStatusActionCallback extends DeliveryStatusCallback {

    void onDetailClick(@NotNull Context context, @NotNull ChatModelImpl chatModelBase);

    void onReadClick(@NotNull Context context, @NotNull ChatModelImpl chatModelBase);
}
