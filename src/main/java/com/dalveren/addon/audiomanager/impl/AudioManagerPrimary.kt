/*
 * Binds AudioManagerAddon to an AudioManagerProvider and adds no members of its own.
 */
package com.dalveren.addon.audiomanager.impl

import com.dalveren.addon.audiomanager.AudioManagerAddon

internal class AudioManagerPrimary(audioManagerProvider: AudioManagerProvider) :
    AudioManagerAddon(audioManagerProvider)
