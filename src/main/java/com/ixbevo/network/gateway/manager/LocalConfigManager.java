package com.ixbevo.network.gateway.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbevo.network.gateway.api.GatewayConfig;
import com.ixbevo.network.gateway.api.GatewayManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The gateway's locally kept config: the request paths the server asked to have encrypted
 * (DataEncryptInterceptor adds a path on code 100080 and removes it on 100081). Callers lock this
 * object, call ensureLoaded, then read or change encryptPaths and call save.
 */
public final class LocalConfigManager {
    private static final String PREFS_NAME = "gateway_local_config";
    private static final String KEY_ENCRYPT_PATHS = "encrypt_paths";

    public final Set<String> encryptPaths = new LinkedHashSet<>();
    private boolean loaded = false;

    /** Reads the stored paths once, on the first call after the gateway has its context. */
    public synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        loaded = true;
        String stored = prefs.getString(KEY_ENCRYPT_PATHS, null);
        if (stored == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                encryptPaths.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A broken entry is dropped; the paths are learnt again from the server's codes.
            prefs.edit().remove(KEY_ENCRYPT_PATHS).apply();
        }
    }

    /** Writes encryptPaths back as a JSON array. */
    public synchronized void save() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            throw new IllegalStateException("gateway context is not set");
        }
        prefs.edit().putString(KEY_ENCRYPT_PATHS, new JSONArray(encryptPaths).toString()).apply();
    }

    /**
     * The paths already sent encrypted by DataEncryptInterceptor, which the body encryption leaves
     * alone.
     */
    public synchronized List<String> getSecurityKeys() {
        ensureLoaded();
        return new ArrayList<>(encryptPaths);
    }

    private static SharedPreferences prefs() {
        // globalConfig stays null until the gateway is initialised.
        GatewayConfig config = GatewayManager.getInstance().globalConfig;
        Context context = config == null ? null : config.context;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
