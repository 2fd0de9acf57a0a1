/*
 * Picks the text to show for a general chat text message. It reads the app language through the
 * SDK registry's application module, then scans the message's translations for the first one whose
 * language matches that language ignoring case, and otherwise uses the message's own text. A
 * missing registry module or app info leaves the language null, so no translation can match. The
 * result is never null: an empty string is returned when the message or its text is null.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data;

import com.dalveren.app.sdk.modules.AppInfoProvider2;
import com.dalveren.chat.sdk.data.proto.ChatGeneralText;
import com.dalveren.protocol.shop.ChatTextTranslated;
import com.dalveren.chat.sdk.domain.model.ChatModelBase;
import com.dalveren.sdk.SdkRegistry;
import com.squareup.wire.Message;

import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class TranslatedTextResolver {
    @NotNull
    public static final String getTranslatedText(ChatGeneralText chatGeneralTextMsg) {
        // Missing registry modules leave both the provider and appInfo null; the application
        // module must be an AppInfoProvider2, or the cast throws.
        var appInfoProvider = SdkRegistry.modules != null ? SdkRegistry.modules.application : null;
        var appInfo = appInfoProvider != null ? ((AppInfoProvider2) appInfoProvider).createAppInfo() : null;
        String result = null;
        String deviceLanguageFromApp = null;

        String language;
        if (appInfo != null) {
            language = appInfo.language;
        } else {
            language = null;
        }

        deviceLanguageFromApp = language;

        if (chatGeneralTextMsg != null) {

            List<ChatTextTranslated> translatedText = chatGeneralTextMsg.translated_text;
            if (translatedText != null) {
                Iterator<ChatTextTranslated> iterator = translatedText.iterator();

                ChatTextTranslated translation = null;

                while (iterator.hasNext()) {
                    ChatTextTranslated chatTextTranslated = iterator.next();
                    // A device language of "en" matches an entry marked "EN". With a null device
                    // language, no entry with a non-null language matches, so the plain text is
                    // used.
                    String translatedLanguage = chatTextTranslated.translated_language;
                    // Entries with a null language are skipped. The first entry StringsKt.equals accepts wins,
                    // and later entries are ignored.
                    boolean shouldReturn = translatedLanguage != null && StringsKt.equals(translatedLanguage, deviceLanguageFromApp, true);
                    if (shouldReturn) {
                        translation = chatTextTranslated;
                        break;
                    }
                }

                result = translation != null ? translation.translated_text : null;
                // A matched entry whose translated text is null also falls back to the original
                // text.
                if (result == null) {
                    result = chatGeneralTextMsg.text;
                }
            } else {
                result = chatGeneralTextMsg.text;
            }

            if (result != null) {
                return result;
            }
        }

        return "";
    }

    public static final Message resolveMessage(ChatModelBase chatModelBase) {
        return null;
    }
}
