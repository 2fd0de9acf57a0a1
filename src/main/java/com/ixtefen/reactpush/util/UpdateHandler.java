package com.ixtefen.reactpush.util;

import android.content.Context;

import androidx.camera.camera2.internal.w1;

import com.ixtefen.reactpush.data.Manifest;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw List and ArrayList types fix no element type, so implementations and callers must agree
 * on it.
 */
public interface UpdateHandler {
    boolean hasPendingFiles(List<String> files);

    String getPath();

    ArrayList collectPatches(List patches);

    boolean isReady(Context context);

    void applyManifest(Manifest manifest);

    void onFilesDownloaded(List<String> files);

    void onStateChanged(w1 state);
}
