package com.dalveren.sz.mmsplayer.models;

import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigInfo;

import java.util.HashMap;

/**
 * The "mmsplayer" config, read with Gson. Its data holds the prefetch configs keyed by
 * "sceneId-sceneCode".
 */
public final class MMSPlayerModel {

    public Data data;

    public Data getData() {
        return data;
    }

    public static final class Data {

        public HashMap<String, PrefetchConfigInfo> prefetchConfigModels;

        public HashMap<String, PrefetchConfigInfo> getPrefetchConfigModels() {
            return prefetchConfigModels;
        }
    }
}
