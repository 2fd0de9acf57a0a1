/*
 * Declares an interface that has no members of its own.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.viewmodel;

public interface DeliveryStatusContract {
}
