/*
 * Base delivery status callback, itself a ChatHandler. It is handed the chat RecyclerView to work
 * with, action clicks carrying a parcel item view model, and status changes with an entrance flag
 * and a show index. Every reference parameter is annotated non-null.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.callback;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.chat.sdk.domain.model.ChatModelBase;
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.ParcelItemViewModel;
import com.dalveren.sdk.modules.chat.ChatHandler;

import org.jetbrains.annotations.NotNull;

public interface DeliveryStatusCallback extends ChatHandler {

    void setCurrentChatRecyclerView(@NotNull RecyclerView recyclerView);

    void onActionClick(@NotNull Context context, @NotNull ChatModelBase chatModelBase, @NotNull ParcelItemViewModel parcelItemViewModel);

    void onStatusChanged(@NotNull ChatModelBase chatModelBase, boolean isEntrance, int showIndex);
}
