package com.dalveren.szconfigurationcenter.network.model;

/**
 * The configure data (model type 11) the config center hands its manager; ConfigManager2 keeps the
 * latest one and fetches again only once the update interval has passed since it was stored.
 */
public final class SSZConfigureData {
}
