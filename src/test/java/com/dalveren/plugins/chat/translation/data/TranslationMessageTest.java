package com.dalveren.plugins.chat.translation.data;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class TranslationMessageTest {

    @Test
    public void aResponseWithTranslatedTextIsRead() {
        TranslationResponse response = new Gson().fromJson(
                "{\"data\":{\"text_msg_content\":{\"text\":\"halo\",\"translated_text\":[{\"text\":\"hello\"}]}}}",
                TranslationResponse.class);

        assertEquals("halo", response.getData().getTextMsgContent().getText());
        assertEquals("hello", response.getData().getTextMsgContent().getTranslatedTexts().get(0).getText());
    }
}
