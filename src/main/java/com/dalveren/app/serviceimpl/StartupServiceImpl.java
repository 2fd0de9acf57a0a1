package com.dalveren.app.serviceimpl;

import com.dalveren.app.startup.LaunchPhase;
import com.dalveren.app.startup.ProviderLauncher;
import com.ixbevo.merge_common.services.CreationListener;

/**
 * Once creation is signalled, runs the provider launcher for the LOGIN launch phase; calling again
 * requests that phase again.
 */
public final class StartupServiceImpl implements CreationListener {
    @Override
    public final void onCreated() {
        ProviderLauncher.launch(LaunchPhase.LOGIN);
    }
}
