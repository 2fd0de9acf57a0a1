package com.dalveren.app.data.store;

import com.dalveren.app.util.datastore.BooleanPref;
import com.dalveren.app.util.datastore.LongPref;
import com.dalveren.app.util.datastore.StringPref;
import com.dalveren.core.datastore.DataStore2;

/**
 * App-wide flags and cached values kept across launches: whether the ABI report was sent, and the
 * ROM version strings read once from the system properties.
 */
public final class AppDataStore {
    public final DataStore2 dataStore;

    /** Set once the 64-bit ABI support event has been logged. */
    public final BooleanPref abiInfoReported;

    /** The home screen's React fragment id, saved before a restart from the error dialog. */
    public final LongPref homeFragmentId;

    private final BooleanPref romInfoSaved;
    private final StringPref miuiVersion;
    private final StringPref buildDisplayId;
    private final StringPref emuiVersion;
    private final StringPref oppoVersion;
    private final StringPref vivoVersion;
    private final StringPref smartisanVersion;

    public AppDataStore(DataStore2 dataStore) {
        this.dataStore = dataStore;
        this.abiInfoReported = new BooleanPref(dataStore, "abi_info_reported", false);
        this.homeFragmentId = new LongPref(dataStore, "home_fragment_id");
        this.romInfoSaved = new BooleanPref(dataStore, "rom_info_saved", false);
        this.miuiVersion = new StringPref(dataStore, "rom_miui_version", "");
        this.buildDisplayId = new StringPref(dataStore, "rom_build_display_id", "");
        this.emuiVersion = new StringPref(dataStore, "rom_emui_version", "");
        this.oppoVersion = new StringPref(dataStore, "rom_oppo_version", "");
        this.vivoVersion = new StringPref(dataStore, "rom_vivo_version", "");
        this.smartisanVersion = new StringPref(dataStore, "rom_smartisan_version", "");
    }

    public boolean isRomInfoSaved() {
        return romInfoSaved.getValue();
    }

    public void markRomInfoSaved() {
        romInfoSaved.setValue(true);
    }

    // A missing ROM value is stored as "" and read back as null.
    private static String read(StringPref pref) {
        String value = pref.getValue();
        return value == null || value.isEmpty() ? null : value;
    }

    private static void write(StringPref pref, String value) {
        pref.setValue(value == null ? "" : value);
    }

    public String getMiuiVersion() {
        return read(miuiVersion);
    }

    public void setMiuiVersion(String value) {
        write(miuiVersion, value);
    }

    public String getBuildDisplayId() {
        return read(buildDisplayId);
    }

    public void setBuildDisplayId(String value) {
        write(buildDisplayId, value);
    }

    public String getEmuiVersion() {
        return read(emuiVersion);
    }

    public void setEmuiVersion(String value) {
        write(emuiVersion, value);
    }

    public String getOppoVersion() {
        return read(oppoVersion);
    }

    public void setOppoVersion(String value) {
        write(oppoVersion, value);
    }

    public String getVivoVersion() {
        return read(vivoVersion);
    }

    public void setVivoVersion(String value) {
        write(vivoVersion, value);
    }

    public String getSmartisanVersion() {
        return read(smartisanVersion);
    }

    public void setSmartisanVersion(String value) {
        write(smartisanVersion, value);
    }
}
