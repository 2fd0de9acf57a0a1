/*
 * Requests and releases transient media audio focus for the React Native player. Before Android O
 * it registers this object directly; from O onward it uses one AudioFocusRequest that is built on
 * first use and then reused. requestFocus and abandonFocus both fetch the AudioManager lazily from
 * the stored context and share the focusHeld flag, so repeated requests do nothing until focus is
 * abandoned. onAudioFocusChange sends every loss through abandonFocus, so the next requestFocus
 * call issues a fresh request.
 */
package com.dalveren.sz.mmsplayer.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;

public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    public Context context;
    public AudioManager audioManager;
    public AudioFocusRequest focusRequest;
    /**
     * Set to true once a request has been issued and cleared by abandonFocus; within this class it
     * is the only guard against duplicate requests.
     */
    public boolean focusHeld;

    public AudioFocusHelper(ReactApplicationContext reactContext) {
        context = reactContext;
    }

    /**
     * Returns true when focusHeld ends up false. If the AudioManager cannot be obtained, nothing
     * is released and the earlier flag decides the result. On O and later, nothing is abandoned
     * when no request was ever built, but the flag is still cleared.
     */
    public final boolean abandonFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocus(this);
            } else if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
            focusHeld = false;
        }
        return !focusHeld;
    }

    public final boolean requestFocus() {
        if (focusHeld) {
            return focusHeld;
        } else {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                } else {
                    // The request is built once and kept, so abandonAudioFocusRequest later
                    // receives the same object that was registered with the AudioManager.
                    if (focusRequest == null) {
                        focusRequest = (new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT))
                                .setAudioAttributes((new AudioAttributes.Builder())
                                        .setUsage(AudioAttributes.USAGE_MEDIA)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
                                .setAcceptsDelayedFocusGain(true)
                                .setOnAudioFocusChangeListener(this).build();
                    }
                    audioManager.requestAudioFocus(focusRequest);
                }
                focusHeld = true;
            }
            return focusHeld;
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Permanent, transient and duckable losses are all treated alike, while gains fall through
        // to default and change nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                abandonFocus();
                break;
            default:
                break;
        }
    }
}
