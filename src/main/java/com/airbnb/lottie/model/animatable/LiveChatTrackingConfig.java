package com.airbnb.lottie.model.animatable;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The live chat's tracking config (the shrinker put it in this package): a is
 * the JSON text of the asset, an object of page keys each with its operation, page and target,
 * which UploadEventTask looks the key of each event up in. a stays null when the asset can't be
 * read, so every event then goes out with empty page fields.
 */
public class LiveChatTrackingConfig {
    /** The asset the config is read from. */
    static final String FILE_NAME = "shopee_live_chat.json";

    /** The config's JSON text, or null. */
    public final Object a;

    public LiveChatTrackingConfig(Context context) {
        a = read(context);
    }

    private static String read(Context context) {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception ex) {
            return null;
        }
    }
}
