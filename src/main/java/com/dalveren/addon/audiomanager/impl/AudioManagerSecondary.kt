/*
 * Binds AudioManagerReactAddon to an AudioManagerProvider and adds no members of its own.
 */
package com.dalveren.addon.audiomanager.impl

import com.dalveren.addon.audiomanager.AudioManagerReactAddon

internal class AudioManagerSecondary(audioManagerProvider: AudioManagerProvider) :
    AudioManagerReactAddon(audioManagerProvider)
