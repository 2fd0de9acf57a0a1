package com.ixtefen.reactpush.store;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixtefen.reactpush.data.BundleState;
import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.data.ManifestInfo;
import com.ixtefen.reactpush.data.Plugin;
import com.ixtefen.reactpush.diff.ManifestInfoDiff;
import com.ixtefen.reactpush.v3.data.BundleConfig;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the bundle push state in one preferences file, as JSON: the manifest in use, the updated
 * manifest waiting to be applied at the next load, the last downloaded and the temporary
 * manifest of a sync in progress, the manifest info (version and snapshot) and its pending diff,
 * the bundle state, the names of the bundles installed, and the sync flags.
 * Manifest getters never return null: a missing manifest reads as an empty {@link Manifest}.
 */
public class BundleStore {
    static final String KEY_MANIFEST = "manifest";
    static final String KEY_UPDATED_MANIFEST = "updated_manifest";
    static final String KEY_DOWNLOADED_MANIFEST = "downloaded_manifest";
    static final String KEY_TEMP_MANIFEST = "temp_manifest";
    static final String KEY_MANIFEST_INFO = "manifest_info";
    static final String KEY_META_MANIFEST = "meta_manifest";
    static final String KEY_MANIFEST_INFO_DIFF = "manifest_info_diff";
    static final String KEY_BUNDLE_STATE = "bundle_state";
    static final String KEY_BUNDLE_NAMES = "bundle_names";
    static final String KEY_FORCE_UNPACK = "force_unpack";
    static final String KEY_IN_SYNC = "in_sync_process";
    static final String KEY_LAST_SYNC_TIME = "last_sync_time";

    private static final Gson GSON = new Gson();

    public final SharedPreferences preferences;
    public final SharedPreferences prefs;

    /** Held while a plugin entry of the temporary manifest is read and written back. */
    public final Object tempManifestLock = new Object();

    public final JsonPref<ManifestInfo> manifestInfoPref;
    /** The same stored manifest info as manifestInfoPref. */
    public final JsonPref<ManifestInfo> manifestInfoStore;
    public final JsonPref<BundleConfig> metaManifestPref;
    public final LongPref lastSyncTime;

    public BundleStore(SharedPreferences preferences) {
        this.preferences = preferences;
        this.prefs = preferences;
        this.manifestInfoPref = new JsonPref<>(preferences, KEY_MANIFEST_INFO, ManifestInfo.class);
        this.manifestInfoStore = manifestInfoPref;
        this.metaManifestPref = new JsonPref<>(preferences, KEY_META_MANIFEST, BundleConfig.class);
        this.lastSyncTime = new LongPref(preferences, KEY_LAST_SYNC_TIME);
    }

    /** A value kept in the preferences as JSON. */
    public static final class JsonPref<T> {
        private final SharedPreferences preferences;
        private final String key;
        private final Class<T> type;

        JsonPref(SharedPreferences preferences, String key, Class<T> type) {
            this.preferences = preferences;
            this.key = key;
            this.type = type;
        }

        /** The stored value, null when none is stored or it can't be read. */
        public T get() {
            String json = preferences.getString(key, null);
            if (json == null) {
                return null;
            }
            try {
                return GSON.fromJson(json, type);
            } catch (RuntimeException e) {
                return null;
            }
        }

        public T load() {
            return get();
        }

        /** Stores value; null removes it. */
        public void set(T value) {
            if (value == null) {
                preferences.edit().remove(key).apply();
            } else {
                preferences.edit().putString(key, GSON.toJson(value)).apply();
            }
        }

        public void save(T value) {
            set(value);
        }
    }

    /** A long kept in the preferences. */
    public static final class LongPref {
        private final SharedPreferences preferences;
        private final String key;

        LongPref(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        public long get() {
            return preferences.getLong(key, 0L);
        }

        public void set(long value) {
            preferences.edit().putLong(key, value).apply();
        }
    }

    private Manifest readManifest(String key) {
        String json = preferences.getString(key, null);
        if (json != null) {
            try {
                Manifest manifest = GSON.fromJson(json, Manifest.class);
                if (manifest != null) {
                    return manifest;
                }
            } catch (RuntimeException ignored) {
                // An unreadable manifest counts as none.
            }
        }
        return new Manifest();
    }

    private void writeManifest(String key, Manifest manifest) {
        if (manifest == null || manifest.isEmpty()) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, GSON.toJson(manifest)).apply();
        }
    }

    // The manifest in use.

    public Manifest getMainManifest() {
        return readManifest(KEY_MANIFEST);
    }

    public Manifest mainManifest() {
        return getMainManifest();
    }

    public Manifest currentManifest() {
        return getMainManifest();
    }

    public Manifest getManifest() {
        return getMainManifest();
    }

    public void saveManifest(Manifest manifest) {
        writeManifest(KEY_MANIFEST, manifest);
    }

    public void setMainManifest(Manifest manifest) {
        saveManifest(manifest);
    }

    public void useMainManifest(Manifest manifest) {
        saveManifest(manifest);
    }

    public void save(Manifest manifest) {
        saveManifest(manifest);
    }

    // The updated manifest, applied at the next load.

    public Manifest getUpdatedManifest() {
        return readManifest(KEY_UPDATED_MANIFEST);
    }

    public Manifest updatedManifest() {
        return getUpdatedManifest();
    }

    public Manifest manifestToUpdate() {
        return getUpdatedManifest();
    }

    public void setUpdatedManifest(Manifest manifest) {
        writeManifest(KEY_UPDATED_MANIFEST, manifest);
    }

    public void storeUpdatedManifest(Manifest manifest) {
        setUpdatedManifest(manifest);
    }

    public void saveUpdatedManifest(Manifest manifest) {
        setUpdatedManifest(manifest);
    }

    public void savePendingManifest(Manifest manifest) {
        setUpdatedManifest(manifest);
    }

    /** The updated manifest becomes the one in use, and none is left waiting. */
    public void commitUpdate() {
        Manifest updated = getUpdatedManifest();
        if (!updated.isEmpty()) {
            saveManifest(updated);
        }
        setUpdatedManifest(new Manifest());
    }

    public void onUpdateApplied() {
        commitUpdate();
    }

    /** Names of the bundles of the updated manifest: the downloads waiting to be promoted. */
    public Set<String> getPendingBundles() {
        Set<String> names = new LinkedHashSet<>();
        for (Plugin plugin : getUpdatedManifest().getPlugins()) {
            names.add(plugin.getPlugin());
        }
        return names;
    }

    public Set<String> pendingSyncBundles() {
        return getPendingBundles();
    }

    public Set<String> updatedFiles() {
        return getPendingBundles();
    }

    // The manifest last downloaded and the temporary manifest of a sync in progress.

    public Manifest getDownloadedManifest() {
        return readManifest(KEY_DOWNLOADED_MANIFEST);
    }

    public void setDownloadedManifest(Manifest manifest) {
        writeManifest(KEY_DOWNLOADED_MANIFEST, manifest);
    }

    public Manifest getTempManifest() {
        return readManifest(KEY_TEMP_MANIFEST);
    }

    public Manifest tempManifest() {
        return getTempManifest();
    }

    public Manifest loadTempManifest() {
        return getTempManifest();
    }

    public void saveTempManifest(Manifest manifest) {
        writeManifest(KEY_TEMP_MANIFEST, manifest);
    }

    // The manifest info and its pending diff.

    public ManifestInfo currentManifestInfo() {
        return manifestInfoPref.get();
    }

    public ManifestInfo getCurrentManifestInfo() {
        return currentManifestInfo();
    }

    public ManifestInfo loadManifestInfo() {
        return currentManifestInfo();
    }

    public ManifestInfoDiff getManifestInfoDiff() {
        String json = preferences.getString(KEY_MANIFEST_INFO_DIFF, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, ManifestInfoDiff.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public ManifestInfoDiff manifestInfoDiff() {
        return getManifestInfoDiff();
    }

    public void setManifestInfoDiff(ManifestInfoDiff diff) {
        if (diff == null) {
            preferences.edit().remove(KEY_MANIFEST_INFO_DIFF).apply();
        } else {
            preferences.edit().putString(KEY_MANIFEST_INFO_DIFF, GSON.toJson(diff)).apply();
        }
    }

    public void saveManifestInfoDiff(ManifestInfoDiff diff) {
        setManifestInfoDiff(diff);
    }

    // The bundle state.

    public BundleState getState() {
        String json = preferences.getString(KEY_BUNDLE_STATE, null);
        if (json != null) {
            try {
                BundleState state = GSON.fromJson(json, BundleState.class);
                if (state != null) {
                    return state;
                }
            } catch (RuntimeException ignored) {
                // An unreadable state starts over.
            }
        }
        return new BundleState();
    }

    public BundleState loadState() {
        return getState();
    }

    public BundleState getBundleState() {
        return getState();
    }

    public BundleState loadBundleState() {
        return getState();
    }

    public BundleState localSyncStatus() {
        return getState();
    }

    public void saveState(BundleState state) {
        preferences.edit().putString(KEY_BUNDLE_STATE, GSON.toJson(state)).apply();
    }

    public void setState(BundleState state) {
        saveState(state);
    }

    public void saveBundleState(BundleState state) {
        saveState(state);
    }

    public void save(BundleState state) {
        saveState(state);
    }

    // Installed bundle names.

    public Set<String> knownBundleNames() {
        return new HashSet<>(preferences.getStringSet(KEY_BUNDLE_NAMES, new HashSet<>()));
    }

    public Set<String> getPreviousPlugins() {
        return knownBundleNames();
    }

    public Set<String> getCurrentBundleNames() {
        return knownBundleNames();
    }

    public void saveBundleNames(Collection<String> names) {
        preferences.edit().putStringSet(KEY_BUNDLE_NAMES, new HashSet<>(names)).apply();
    }

    public void removeBundles(Collection<String> names) {
        Set<String> known = knownBundleNames();
        known.removeAll(names);
        saveBundleNames(known);
    }

    // Flags.

    public boolean isForceUnpack() {
        return preferences.getBoolean(KEY_FORCE_UNPACK, false);
    }

    public boolean shouldForceUnpack() {
        return isForceUnpack();
    }

    public boolean needsForceUnpack() {
        return isForceUnpack();
    }

    public void setForceUnpack(boolean forceUnpack) {
        preferences.edit().putBoolean(KEY_FORCE_UNPACK, forceUnpack).apply();
    }

    public void markForceUnpack(boolean forceUnpack) {
        setForceUnpack(forceUnpack);
    }

    /** Safe mode's RN reset: the next load unpacks the bundles afresh, as setForceUnpack does. */
    public void setNeedReset(boolean needReset) {
        setForceUnpack(needReset);
    }

    /** Marks a sync as running; the download tasks check it before they finish a download. */
    public void setSyncing(boolean syncing) {
        preferences.edit().putBoolean(KEY_IN_SYNC, syncing).apply();
    }
}
