/*
 * A single Runnable that performs one of several unrelated tasks, selected by the action code
 * given to the constructor. Code 0 runs CookieDialogManager's stored interactor unless the cookie
 * bottom sheet is showing. Code 1 asks ToastManager to show its next toast. Code 2 reloads the
 * local asset bundles and prepares them. Code 3 reads the MMS image config JSON. Any other code
 * samples CPU usage.
 */
package com.dalveren.app.ui.cookie;

import android.app.Dialog;
import android.text.TextUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalveren.app.domain.interactor.AbstractInteractor;
import com.dalveren.design.toast.ToastManager;
import com.dalveren.leego.packagemanager.DREAssetManager;
import com.dalveren.leego.packagemanager.DRELocalAssets;
import com.dalveren.sz.endpoint.endpointservice.schedule.config.MmsImageConfigManager;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.CpuMonitor;

import java.lang.ref.Reference;

public final class CookieTaskRunnable implements Runnable {
    public final int action;

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                // Run the pending interactor only when the cookie bottom sheet is not already showing.
                Reference bottomSheetRef = CookieDialogManager.bottomSheetRef;
                // A null reference, a cleared reference or a dialog that is not showing each set
                // showing to false. Only a live dialog that is showing skips the interactor.
                boolean showing = true;
                Dialog dialog;
                if (bottomSheetRef == null || (dialog = (BottomSheetDialog) bottomSheetRef.get()) == null
                        || !dialog.isShowing()) {
                    showing = false;
                }
                if (!showing) {
                    AbstractInteractor interactor = CookieDialogManager.interactor;
                    // If no interactor is stored, nothing runs.
                    if (interactor != null) {
                        interactor.executeAndTrace();
                    }
                }
                return;
            }
            case 1: {
                ToastManager.INSTANCE.showNext();
                return;
            }
            case 2: {
                // The local bundle step of DREAssetManager.startUp: reload the installed bundles
                // and prepare them again.
                DRELocalAssets.INSTANCE.loadLocalHighestAvailableAssets();
                android.app.Application application = DREAssetManager.getContext();
                // Without an Application from DREAssetManager, the local assets are loaded but not
                // prepared.
                if (application != null) {
                    DREAssetManager.INSTANCE.prepareAssets(application,
                            new java.util.ArrayList<>(DRELocalAssets.INSTANCE.getLocalModuleAssets().values()));
                }
                return;
            }
            case 3: {
                String config = MmsImageConfigManager.configJson;
                try {
                    TextUtils.isEmpty(config);
                } catch (Exception e) {
                }
                return;
            }
            // Any action outside 0 to 3, including negative values, samples CPU usage.
            default: {
                CpuMonitor.sampleCpuUsage();
                return;
            }
        }
    }

    public CookieTaskRunnable(int action) {
        this.action = action;
    }
}
