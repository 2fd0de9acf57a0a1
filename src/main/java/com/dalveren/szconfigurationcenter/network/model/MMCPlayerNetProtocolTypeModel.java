package com.dalveren.szconfigurationcenter.network.model;

import androidx.annotation.Keep;

/**
 * Player: the config's grey release of the MMC player's network protocol. The config holder keeps
 * it as given; nothing in the app reads its fields yet.
 */
@Keep
public class MMCPlayerNetProtocolTypeModel {
}
