package com.dalveren.szconfigurationcenter;

/**
 * What the config parser hands back: the raw config to keep on disk, and each parsed model with
 * its type code (1 push, 2 convert, 3 play, 11 configure data, 12 common).
 */
public interface ConfigListener {
    void saveConfigToFile(String data);

    void dispatchModel(int modelType, Object model);
}
