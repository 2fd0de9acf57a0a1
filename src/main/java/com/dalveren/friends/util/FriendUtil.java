/*
 * Reports whether the app may read contacts. On Android M and later it asks the system whether
 * READ_CONTACTS is granted. Below M it reads a stored accessToContacts flag from the loginStore
 * preferences, choosing the DataStore-backed or the plain SharedPreferences copy by a migration
 * marker.
 */
package com.dalveren.friends.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.dalveren.friends.bizcommon.ContextHolder;
import com.dalveren.friends.bizcommon.logger.Logger;

public class FriendUtil {


    /**
     * Fallback for the migration marker when it was never written, so an unmigrated install reads
     * the legacy SharedPreferences file.
     */
    private static final boolean DEFAULT_VALUE = false;

    public static boolean hasContactPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                SharedPreferences sharedPreferences;

                // True here means loginStore has moved to the DataStore-backed preferences.
                if (DataStoreUtilKt.dataStore("datastore_migration_store").getBoolean("loginStore", DEFAULT_VALUE)) {
                    sharedPreferences = DataStoreUtilKt.dataStore("loginStore");
                } else {
                    sharedPreferences = ContextHolder.INSTANCE.getContext().getSharedPreferences("loginStore", Context.MODE_PRIVATE);
                }

                if (sharedPreferences != null) {
                    return sharedPreferences.getBoolean("accessToContacts", false);
                }
                return false;
            } catch (Throwable e) {
                Logger.e(e, "FriendUtil hasContactPermission error");
                return false;
            }
        } else {
            return ContextCompat.checkSelfPermission(ContextHolder.INSTANCE.getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
