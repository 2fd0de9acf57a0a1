package com.dalveren.app.serviceimpl;

import com.dalveren.app.smartlink.SmartRedirectionManager;
import com.ixbevo.merge_common.services.RetryListener;

/**
 * A retry only sets the smart redirection manager's static deep-link flag; nothing resets it here.
 */
public final class SmartLinkServiceImpl implements RetryListener {
    @Override
    public final void onRetry() {
        SmartRedirectionManager.isDeepLink = true;
    }
}
