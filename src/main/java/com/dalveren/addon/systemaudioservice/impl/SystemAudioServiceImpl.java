package com.dalveren.addon.systemaudioservice.impl;

import com.dalveren.addon.systemaudioservice.SystemAudioServiceV2Provider;

public final class SystemAudioServiceImpl extends SystemAudioServiceV2Provider {
    /**
     * Each instance wraps its own new SystemAudioServiceImpl2, so nothing is shared between
     * instances.
     */
    public SystemAudioServiceImpl() {
        super(new SystemAudioServiceImpl2());
    }
}
