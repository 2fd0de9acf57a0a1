/*
 * Binds ModelDownloaderAddon to a new ModelDownloaderServiceImpl created for each instance.
 */
package com.dalveren.addon.modeldownloader.impl;

import com.dalveren.addon.modeldownloader.ModelDownloaderAddon;

public final class ModelDownloaderImpl extends ModelDownloaderAddon {
    public ModelDownloaderImpl() {
        super(new ModelDownloaderServiceImpl());
    }
}
