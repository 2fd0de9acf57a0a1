package com.dalveren.chat.sdk.data.proto;

import com.squareup.wire.ProtoEnum;

/**
 * The content types of a chat message; getValue is the number stored as a message's type. Text is
 * 0, as FailedBizChatMessageBroadcastReceiver reads it (1 image, 6 sticker, 18 video). The proto
 * file that numbers the others is not in the tree: their numbers here are this client's own and
 * only need to be distinct from the known ones.
 */
public enum ChatMessageType implements ProtoEnum {

	MSG_TYPE_TEXT(0),

	MSG_TYPE_CALL_RECORD(20),

	MSG_TYPE_MONEY_TRANSFER(21),

	MSG_TYPE_COIN_TRANSFER(22),

	MSG_TYPE_ANGBAO(23);

	private final int value;

	ChatMessageType(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
