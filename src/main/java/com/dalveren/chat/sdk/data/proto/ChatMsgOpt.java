package com.dalveren.chat.sdk.data.proto;

import com.squareup.wire.ProtoEnum;

/**
 * Flags of a chat message's opt bit mask: each value is one bit, and a message's opt may hold
 * several at once (callers test them with and/&).
 */
public enum ChatMsgOpt implements ProtoEnum {

	MSG_OPT_CENSORED_BLACKLIST(1),

	MSG_OPT_CENSORED_WHITELIST(1 << 1),

	MSG_OPT_CLEARED(1 << 2),

	MSG_OPT_ANTI_SCAM_SAFETY_WARNING(1 << 3);

	private final int value;

	ChatMsgOpt(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
