/*
 * Singleton with no members beyond its INSTANCE, created eagerly when the class is first loaded.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data;

import org.jetbrains.annotations.NotNull;

public final class DeliveryStatusSingletonA {
	@NotNull
	public static final DeliveryStatusSingletonA INSTANCE = new DeliveryStatusSingletonA();
}
