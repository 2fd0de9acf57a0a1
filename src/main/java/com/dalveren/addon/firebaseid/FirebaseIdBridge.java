/*
 * Fetches an id for a Context into a WebInstanceIdListener, and registers a
 * FirebaseIdTokenListener for token results.
 */
package com.dalveren.addon.firebaseid;

import android.content.Context;

import com.dalveren.addon.firebaseid.bridge.web.WebInstanceIdListener;
import com.dalveren.addon.firebaseid.proto.FirebaseIdTokenListener;

import org.jetbrains.annotations.NotNull;

public interface FirebaseIdBridge {

    void fetchId(@NotNull Context context, @NotNull WebInstanceIdListener callback);

    void registerCallback(@NotNull FirebaseIdTokenListener listener);
}
