package com.dalveren.szconfigurationcenter.network.model;

import androidx.annotation.Keep;

/**
 * Player: the config's server-side grey release of the MMS player SDK. The config holder keeps it
 * as given; nothing in the app reads its fields yet.
 */
@Keep
public class MMSPlayerSdkPercentageModel {
}
