/*
 * An enum that maps payment states to integer codes, PAID to 1 and UNPAID to 2, read through
 * getValue.
 */
package com.dalveren.chat.sdk.data.api.request;

public enum PaymentStatus {
	PAID(1),
	UNPAID(2);

	private final int value;

	private PaymentStatus(int value) {
		this.value = value;
	}

	public final int getValue() {
		return this.value;
	}
}
