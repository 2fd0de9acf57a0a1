package com.dalveren.app.serviceimpl;

import com.dalveren.app.application.launch.LaunchFlags;
import com.ixbevo.merge_common.services.VisibilityListener;

/**
 * Showing sets the first-launch flag and hiding sets the sampled flag; neither flag is cleared
 * here, so repeated calls change nothing more.
 */
public final class LaunchStateServiceImpl implements VisibilityListener {
    @Override
    public final void onShow() {
        LaunchFlags.firstLaunch = true;
    }

    @Override
    public final void onHide() {
        LaunchFlags.sampled = true;
    }
}
