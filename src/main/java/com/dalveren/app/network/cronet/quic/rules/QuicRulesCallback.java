/*
 * Handles the asynchronous reply to the rules request that QuicRulesLoader enqueues. A failure is
 * only logged. An HTTP 200 body is parsed into the loader's rules and then stored in its
 * preferences for the next start.
 */
package com.dalveren.app.network.cronet.quic.rules;

import app.text.util.ExceptionUtil;

import android.content.SharedPreferences;

import com.ixtefen.android.appkit.logging.AppLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import unnamed.Invoker;

public final class QuicRulesCallback implements Callback {

    public final QuicRulesLoader loader;

    public QuicRulesCallback(QuicRulesLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onFailure(@NotNull Call call, @NotNull IOException e) {
        AppLogger.debug(ExceptionUtil.appendMessage(e, Invoker.toStringBuilder("loadQuicUrlRules onFailure ")));
    }

    @Override
    public final void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        try {
            AppLogger.debug("loadQuicUrlRules cronet quic rule response code: " + response.code() + ", message: " + response.message());
            // Any status other than 200, including other 2xx codes, leaves the loader's rules and
            // cache unchanged.
            if (response.code() == 200) {
                ResponseBody body = response.body();
                if (body != null) {
                    // string() reads the whole body into memory and consumes it, so it can be read
                    // only once.
                    String jsonString = body.string();
                    if (jsonString != null) {
                        AppLogger.debug("loadQuicUrlRules cronet quic rule: " + jsonString);
                        loader.parseRules(jsonString);

                        // Cache rules
                        SharedPreferences prefs = loader.prefs;
                        if (prefs != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            if (editor != null) {
                                // The raw text is cached even when parseRules found nothing
                                // usable, because parseRules swallows its own errors. apply writes
                                // asynchronously.
                                SharedPreferences.Editor putString = editor.putString("quic_rule_json", jsonString);
                                if (putString != null) {
                                    putString.apply();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        } finally {
            // The response is closed on every path, including non-200 codes and caught exceptions.
            response.close();
        }
    }
}
