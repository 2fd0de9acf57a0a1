package com.dalveren.szconfigurationcenter.network;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The blacklist block of an SDK's config (the push and play SDK extend models hold one for the
 * blacklist and one for AGC data). The models only carry it; nothing in the app reads its fields,
 * so none are declared and Gson skips the block's contents.
 */
@Keep
public class CommonBlackListModel implements Serializable {
}
