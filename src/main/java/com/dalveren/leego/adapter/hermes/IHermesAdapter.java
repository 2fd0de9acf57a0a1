package com.dalveren.leego.adapter.hermes;

/**
 * Tells the engine which JS engine the host ships and loads its native libraries.
 */
public interface IHermesAdapter {

    boolean isEnableNewHermes();

    boolean isHermes();

    /** Loads the native library; false when it cannot be loaded. */
    boolean loadSo(String libraryName);
}
