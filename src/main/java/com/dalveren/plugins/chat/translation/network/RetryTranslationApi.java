/*
 * Declares a Retrofit endpoint that asks the server to retry translating one chat message, posting
 * its MessageKey as the JSON body.
 */
package com.dalveren.plugins.chat.translation.network;

import com.dalveren.plugins.chat.translation.data.MessageKey;
import com.dalveren.plugins.chat.translation.data.TranslationResponse;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetryTranslationApi {

    /**
     * The Continuation parameter and Object return make Retrofit treat this as a Kotlin suspend
     * call, delivering the TranslationResponse through the continuation.
     */
    @POST("/api/v4/chat/retry_translation")
    Object retryTranslation(
            @Body @NotNull MessageKey messageKey,
            @NotNull Continuation<? super TranslationResponse> continuation);
}
