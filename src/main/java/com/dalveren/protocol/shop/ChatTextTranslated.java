package com.dalveren.protocol.shop;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One translation of a chat text: the translated text and the language it is in (compared without
 * case against the app's language). The proto file is not in the tree: the tags are this client's.
 */
public final class ChatTextTranslated extends Message {

    private static final long serialVersionUID = 0L;


    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String translated_text;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String translated_language;

    public ChatTextTranslated(String translated_text, String translated_language) {
        this.translated_text = translated_text;
        this.translated_language = translated_language;
    }

    private ChatTextTranslated(Builder builder) {
        this(builder.translated_text, builder.translated_language);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChatTextTranslated)) return false;
        ChatTextTranslated o = (ChatTextTranslated) other;
        return equals(translated_text, o.translated_text)
                && equals(translated_language, o.translated_language);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (translated_text != null ? translated_text.hashCode() : 0);
            result = result * 37 + (translated_language != null ? translated_language.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ChatTextTranslated> {
        public String translated_text;
        public String translated_language;

        public Builder() {
        }

        public Builder(ChatTextTranslated message) {
            super(message);
            if (message == null) return;
            this.translated_text = message.translated_text;
            this.translated_language = message.translated_language;
        }

        public Builder translated_text(String translated_text) {
            this.translated_text = translated_text;
            return this;
        }

        public Builder translated_language(String translated_language) {
            this.translated_language = translated_language;
            return this;
        }

        @Override
        public ChatTextTranslated build() {
            return new ChatTextTranslated(this);
        }
    }
}
