package com.dalveren.chat.sdk.data.proto;

import com.squareup.wire.ProtoEnum;

/**
 * The business lines a biz chat belongs to; getValue is the number the chat service and the local
 * database store as the chat's biz id (0 and below mean no biz chat). The proto file that numbers
 * them is not in the tree: the numbers here are this client's own and only need to be distinct.
 */
public enum ChatBizID implements ProtoEnum {

	CHAT_BIZ_ID_SHOPEE_FOOD_CHAT(1),

	CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT(2),

	CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT(3),

	CHAT_BIZ_ID_SPX_LOGISTICS_CHAT(4),

	CHAT_BIZ_ID_SPX_INSTANT_CHAT(5),

	CHAT_BIZ_ID_BUYER_3PL_DRIVER_CHAT(6);

	private final int value;

	ChatBizID(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
