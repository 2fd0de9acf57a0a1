/*
 * Adapts a file-loader callback to a DREPromise, resolving with the file info JSON as a toString
 * string rather than as the object. A null promise drops the result.
 */
package com.dalveren.app.dre.instantmodule;

import com.google.gson.JsonObject;
import com.dalveren.addon.fileloader.proto.FileLoaderCallback;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

import org.jetbrains.annotations.NotNull;

public final class DREFileLoader$loadTextAsset$1 implements FileLoaderCallback {
    public final DREPromise $promise;

    @Override
    public void onResult(@NotNull JsonObject fileInfo) {
        if (this.$promise != null) {
            this.$promise.resolve(fileInfo.toString());
        }

    }

    public DREFileLoader$loadTextAsset$1(DREPromise promise) {
        this.$promise = promise;
    }
}
