package com.dalveren.addon.systemaudioservice.impl;

import android.content.Context;
import android.media.AudioManager;

import com.dalveren.addon.systemaudioservice.SystemAudioProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the system audio mode (AudioManager.getMode(): normal, ringtone, in call, in
 * communication) for the RN module's getAudioMode.
 */
public final class SystemAudioModeProvider implements SystemAudioProvider {

    @Override
    public int getAudioState(@NotNull Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getMode();
    }
}
