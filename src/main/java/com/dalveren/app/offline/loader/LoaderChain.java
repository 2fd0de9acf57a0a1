/*
 * Holds a log tag and an ordered list of loaders that starts empty; nothing in this class adds to
 * it.
 */
package com.dalveren.app.offline.loader;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class LoaderChain {
    @NotNull
    public final String logTag;
    @NotNull
    public final ArrayList<BaseLoader> loaders;

    public LoaderChain() {
        this.logTag = "SPPOffline.LoaderChain";
        this.loaders = new ArrayList<>();
    }
}
