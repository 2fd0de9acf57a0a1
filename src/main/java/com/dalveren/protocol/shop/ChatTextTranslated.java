package com.dalveren.protocol.shop;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One translation of a chat text: the translated text, the language it was translated from and
 * into, and the language the translation was asked for. Every field is optional.
 */
public final class ChatTextTranslated extends Message {

	private static final long serialVersionUID = 0L;

	public static final String DEFAULT_TRANSLATED_TEXT = "";
	public static final String DEFAULT_SOURCE_LANGUAGE = "";
	public static final String DEFAULT_TRANSLATED_LANGUAGE = "";
	public static final String DEFAULT_TARGET_LANGUAGE = "";

	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public final String translated_text;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String source_language;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public final String translated_language;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public final String target_language;

	public ChatTextTranslated(String translated_text, String source_language, String translated_language, String target_language) {
		this.translated_text = translated_text;
		this.source_language = source_language;
		this.translated_language = translated_language;
		this.target_language = target_language;
	}

	private ChatTextTranslated(Builder builder) {
		this(builder.translated_text, builder.source_language, builder.translated_language, builder.target_language);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof ChatTextTranslated)) return false;
		ChatTextTranslated o = (ChatTextTranslated) other;
		return equals(translated_text, o.translated_text)
				&& equals(source_language, o.source_language)
				&& equals(translated_language, o.translated_language)
				&& equals(target_language, o.target_language);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = translated_text != null ? translated_text.hashCode() : 0;
			result = result * 37 + (source_language != null ? source_language.hashCode() : 0);
			result = result * 37 + (translated_language != null ? translated_language.hashCode() : 0);
			result = result * 37 + (target_language != null ? target_language.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ChatTextTranslated> {

		public String translated_text;
		public String source_language;
		public String translated_language;
		public String target_language;

		public Builder() {
			super();
		}

		public Builder(ChatTextTranslated message) {
			super(message);
			if (message == null) return;
			this.translated_text = message.translated_text;
			this.source_language = message.source_language;
			this.translated_language = message.translated_language;
			this.target_language = message.target_language;
		}

		public Builder translated_text(String translated_text) {
			this.translated_text = translated_text;
			return this;
		}

		public Builder source_language(String source_language) {
			this.source_language = source_language;
			return this;
		}

		public Builder translated_language(String translated_language) {
			this.translated_language = translated_language;
			return this;
		}

		public Builder target_language(String target_language) {
			this.target_language = target_language;
			return this;
		}

		@Override
		public ChatTextTranslated build() {
			return new ChatTextTranslated(this);
		}
	}
}
