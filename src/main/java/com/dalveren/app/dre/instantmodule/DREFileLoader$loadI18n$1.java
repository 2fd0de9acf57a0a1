/*
 * Adapts a file-loader callback to a DREPromise by resolving the loaded JSON object unchanged.
 * With a null promise the result is dropped.
 */
package com.dalveren.app.dre.instantmodule;

import com.google.gson.JsonObject;
import com.dalveren.addon.fileloader.proto.FileLoaderCallback;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

import org.jetbrains.annotations.NotNull;

public final class DREFileLoader$loadI18n$1 implements FileLoaderCallback {
    public final DREPromise $promise;

    @Override
    public void onResult(@NotNull JsonObject result) {
        if (this.$promise != null) {
            this.$promise.resolve(result);
        }

    }

    public DREFileLoader$loadI18n$1(DREPromise promise) {
        this.$promise = promise;
    }
}
