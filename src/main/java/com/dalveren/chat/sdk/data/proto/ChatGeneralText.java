package com.dalveren.chat.sdk.data.proto;

import com.dalveren.protocol.shop.ChatTextTranslated;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * A text shown on a chat card, with its translations; TranslatedTextResolver picks the one in the
 * app's language and falls back to text. The proto file is not in the tree: the tags are this client's.
 */
public final class ChatGeneralText extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<ChatTextTranslated> DEFAULT_TRANSLATED_TEXT = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String text;

    @ProtoField(tag = 2, messageType = ChatTextTranslated.class, label = Message.Label.REPEATED)
    public final List<ChatTextTranslated> translated_text;

    public ChatGeneralText(String text, List<ChatTextTranslated> translated_text) {
        this.text = text;
        this.translated_text = immutableCopyOf(translated_text);
    }

    private ChatGeneralText(Builder builder) {
        this(builder.text, builder.translated_text);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChatGeneralText)) return false;
        ChatGeneralText o = (ChatGeneralText) other;
        return equals(text, o.text)
                && equals(translated_text, o.translated_text);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (text != null ? text.hashCode() : 0);
            result = result * 37 + (translated_text != null ? translated_text.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ChatGeneralText> {
        public String text;
        public List<ChatTextTranslated> translated_text;

        public Builder() {
        }

        public Builder(ChatGeneralText message) {
            super(message);
            if (message == null) return;
            this.text = message.text;
            this.translated_text = copyOf(message.translated_text);
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder translated_text(List<ChatTextTranslated> translated_text) {
            this.translated_text = checkForNulls(translated_text);
            return this;
        }

        @Override
        public ChatGeneralText build() {
            return new ChatGeneralText(this);
        }
    }
}
