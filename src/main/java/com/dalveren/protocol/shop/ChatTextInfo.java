/*
 * Wire protocol message for one chat text: a required string, one main translation and two
 * repeated lists of further translations. Instances come from the public constructor or from
 * Builder, whose build checks required fields and then goes through the private constructor.
 * equals and hashCode both cover all four fields, and hashCode caches its result.
 */
package com.dalveren.protocol.shop;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ChatTextInfo extends Message {

	private static final long serialVersionUID = 0L;  

	/**
	 * Shared empty defaults for the two repeated fields, taken from Collections.emptyList.
	 */
	public static final List<ChatTextTranslated> DEFAULT_OTHER_LANGUAGES_TEXT = Collections.emptyList();
	public static final List<ChatTextTranslated> DEFAULT_CS_TRANSLATED_TEXT = Collections.emptyList();
	
	/**
	 * 消息内容
	 */
	
	@ProtoField(tag = 1, label = Message.Label.REQUIRED, type = Message.Datatype.STRING)
	public final String text;

	/**
	 * 消息翻译
	 */
	
	@ProtoField(tag = 2)
	public final ChatTextTranslated translated_text;

	/**
	 * 消息翻译的其他语言
	 */
	
	@ProtoField(tag = 3, messageType = ChatTextTranslated.class, label = Message.Label.REPEATED)
	public final List<ChatTextTranslated> other_languages_text;

	/**
	 * 消息翻译：用于customer service
	 */
	
	@ProtoField(tag = 4, messageType = ChatTextTranslated.class, label = Message.Label.REPEATED)
	public final List<ChatTextTranslated> cs_translated_text;

	public ChatTextInfo(String text, ChatTextTranslated translated_text, List<ChatTextTranslated> other_languages_text, List<ChatTextTranslated> cs_translated_text) {
		this.text = text;
		this.translated_text = translated_text;
		this.other_languages_text = immutableCopyOf(other_languages_text);
		this.cs_translated_text = immutableCopyOf(cs_translated_text);
	}

	private ChatTextInfo(Builder builder) {
		// The delegating this call must come first in Java, so every field is assigned before the
		// builder is handed to the base Message.
		this(builder.text, builder.translated_text, builder.other_languages_text, builder.cs_translated_text);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof ChatTextInfo)) return false;
		ChatTextInfo o = (ChatTextInfo) other;
		// Comparison is field by field with the inherited equals helper, so two messages are equal
		// only when all four fields match.
		return equals(text, o.text)
				&& equals(translated_text, o.translated_text)
				&& equals(other_languages_text, o.other_languages_text)
				&& equals(cs_translated_text, o.cs_translated_text);
	}

	@Override
	public int hashCode() {
		// A cached value of 0 means not yet computed. A sum that is itself 0 is recomputed on each
		// call but stays correct. Null lists add 1 while null scalars add 0; with all fields null
		// the result is ((0*37+0)*37+1)*37+1 = 38.
		int result = hashCode;
		if (result == 0) {
			result = text != null ? text.hashCode() : 0;
			result = result * 37 + (translated_text != null ? translated_text.hashCode() : 0);
			result = result * 37 + (other_languages_text != null ? other_languages_text.hashCode() : 1);
			result = result * 37 + (cs_translated_text != null ? cs_translated_text.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ChatTextInfo> {

		public String text;
		public ChatTextTranslated translated_text;
		public List<ChatTextTranslated> other_languages_text;
		public List<ChatTextTranslated> cs_translated_text;

		public Builder() {
			super();
		}

		/**
		 * A null message yields an empty builder. The lists are copied so that editing the builder
		 * leaves the source message unchanged.
		 */
		public Builder(ChatTextInfo message) {
			super(message);
			if (message == null) return;
			this.text = message.text;
			this.translated_text = message.translated_text;
			this.other_languages_text = copyOf(message.other_languages_text);
			this.cs_translated_text = copyOf(message.cs_translated_text);
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder translated_text(ChatTextTranslated translated_text) {
			this.translated_text = translated_text;
			return this;
		}

		public Builder other_languages_text(List<ChatTextTranslated> other_languages_text) {
			this.other_languages_text = checkForNulls(other_languages_text);
			return this;
		}

		public Builder cs_translated_text(List<ChatTextTranslated> cs_translated_text) {
			this.cs_translated_text = checkForNulls(cs_translated_text);
			return this;
		}

		@Override
		public ChatTextInfo build() {
			// text is the only field marked REQUIRED, so build fails when text has not been set.
			checkRequiredFields();
			return new ChatTextInfo(this);
		}
	}
}
