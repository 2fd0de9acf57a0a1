/*
 * Declares, without implementation, what an update target offers: checking and recording
 * downloaded files, collecting patches, applying a Manifest, a readiness check against a Context,
 * its path and a BundleLoader load callback.
 */
package com.ixtefen.reactpush.util;

import android.content.Context;

import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.v1.load.BundleLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists hold bundle names.
 */
public interface UpdateHandler {
    boolean hasPendingFiles(List<String> files);

    String getPath();

    ArrayList<String> collectPatches(List<String> patches);

    boolean isReady(Context context);

    void applyManifest(Manifest manifest);

    void onFilesDownloaded(List<String> files);

    void setLoadCallback(BundleLoader.LoadCallback loadCallback);
}
