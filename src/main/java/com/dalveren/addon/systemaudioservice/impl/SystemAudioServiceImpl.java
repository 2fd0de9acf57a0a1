package com.dalveren.addon.systemaudioservice.impl;

import android.content.Context;

import com.dalveren.addon.systemaudioservice.SystemAudioProvider;
import com.dalveren.addon.systemaudioservice.SystemAudioServiceV2Provider;

/** The system audio service: the React package provider, and the service the user component binds. */
public final class SystemAudioServiceImpl extends SystemAudioServiceV2Provider implements SystemAudioProvider {
    /**
     * Each instance wraps its own new SystemAudioModeProvider, so nothing is shared between
     * instances.
     */
    public SystemAudioServiceImpl() {
        super(new SystemAudioModeProvider());
    }

    @Override
    public int getAudioState(Context context) {
        return new SystemAudioModeProvider().getAudioState(context);
    }
}
