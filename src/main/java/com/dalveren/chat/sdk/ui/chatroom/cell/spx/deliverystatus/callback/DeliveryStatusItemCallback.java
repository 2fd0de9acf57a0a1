/*
 * Adds an item action hook to the delivery status callback, passing the clicked view, the chat
 * model, an action string and the delivery status view model, all annotated non-null.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.callback;

import android.view.View;

import com.dalveren.chat.sdk.domain.model.ChatModelBase;
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel.DeliveryStatusViewModel;

import org.jetbrains.annotations.NotNull;

public interface DeliveryStatusItemCallback extends DeliveryStatusCallback {

    void onItemAction(@NotNull View view, @NotNull ChatModelBase chatModelBase, @NotNull String action, @NotNull DeliveryStatusViewModel viewModel);
}
