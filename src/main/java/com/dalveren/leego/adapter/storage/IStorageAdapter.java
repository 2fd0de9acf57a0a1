package com.dalveren.leego.adapter.storage;

/**
 * The storage adapter a host hands the engine through DREConfig.Builder.setStorageAdapter. The
 * engine keeps it in the config; nothing in this tree stores through it (the async storage
 * modules keep their own stores).
 */
public interface IStorageAdapter {
}
