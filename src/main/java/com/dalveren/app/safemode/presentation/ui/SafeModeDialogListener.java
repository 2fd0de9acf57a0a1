/*
 * Handles both dialog buttons the same way. It opens the safemode store, writes crashCount 0 with
 * a synchronous commit, sets SafeModeManager.crashCount to Integer.MIN_VALUE and relaunches
 * through the activity. Because of this order, the stored count is written before the relaunch
 * ends the process.
 */
package com.dalveren.app.safemode.presentation.ui;

import android.content.SharedPreferences;

import com.dalveren.app.safemode.SafeModeManager;
import com.dalveren.app.safemode.data.dao.SafeModeDao;
import com.dalveren.app.ui.dialog.DialogHelper;

public final class SafeModeDialogListener implements DialogHelper.DialogCallback {
    public final SafeModeActivity activity;

    public SafeModeDialogListener(SafeModeActivity safeModeActivity) {
        this.activity = safeModeActivity;
    }

    @Override
    public final void onPositive() {
        SafeModeActivity safeModeActivity = this.activity;
        SafeModeDao.initPreferences(safeModeActivity);
        SharedPreferences sharedPreferences = SafeModeDao.preferences;
        SharedPreferences.Editor edit;
        SharedPreferences.Editor putInt;
        // If the store could not be opened, the write is skipped, but the in-memory reset and the
        // relaunch still happen.
        if (!(sharedPreferences == null || (edit = sharedPreferences.edit()) == null || (putInt = edit.putInt("crashCount", 0)) == null)) {
            putInt.commit();
        }
        // The in-memory value differs from the 0 written to the store.
        SafeModeManager.crashCount = Integer.MIN_VALUE;
        SafeModeActivity.relaunch(this.activity);
    }

    @Override
    public final void onNegative() {
        SafeModeActivity safeModeActivity = this.activity;
        SafeModeDao.initPreferences(safeModeActivity);
        SharedPreferences sharedPreferences = SafeModeDao.preferences;
        SharedPreferences.Editor edit;
        SharedPreferences.Editor putInt;
        // Same steps as onPositive, so either choice resets the count and relaunches.
        if (!(sharedPreferences == null || (edit = sharedPreferences.edit()) == null || (putInt = edit.putInt("crashCount", 0)) == null)) {
            putInt.commit();
        }
        SafeModeManager.crashCount = Integer.MIN_VALUE;
        SafeModeActivity.relaunch(this.activity);
    }
}
