package com.ixtefen.android.appkit.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Runs, in version order, the upgrade scripts whose version lies after oldVersion and up to
 * newVersion.
 */
public abstract class DatabaseUpgradeHelper extends BaseUpgradeHelper {

    public DatabaseUpgradeHelper(SQLiteDatabase database, int oldVersion, int newVersion) {
        super(database, oldVersion, newVersion);
    }

    public abstract List<UpgradeScript> getAllUpgradeScripts();

    @Override
    public void upgrade() {
        List<UpgradeScript> scripts = new ArrayList<>(getAllUpgradeScripts());
        Collections.sort(scripts, new Comparator<UpgradeScript>() {
            @Override
            public int compare(UpgradeScript a, UpgradeScript b) {
                return Integer.compare(a.getVersion(), b.getVersion());
            }
        });
        for (UpgradeScript script : scripts) {
            if (script.getVersion() > oldVersion && script.getVersion() <= newVersion) {
                script.upgrade(database);
            }
        }
    }
}
