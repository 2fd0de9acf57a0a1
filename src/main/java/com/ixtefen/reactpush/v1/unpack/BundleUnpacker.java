/*
 * Replaces the unpacked bundle in directory with the contents of an input stream and records the
 * outcome in a BundleState saved through appContext. unpack marks the sync started, clears the
 * locks and old bundle files, extracts, moves plugin manifests into the Manifest, clears drawable
 * folders and recreates the locks, then saves success or error. directory is joined as a plain
 * string prefix, so it must end with a separator for these files to fall inside it.
 */
package com.ixtefen.reactpush.v1.unpack;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.widget.a1;
import androidx.appcompat.widget.b1;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.BundleState;
import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.util.FileUtils2;
import com.ixtefen.reactpush.util.Logger2;
import com.ixtefen.reactpush.util.TaskRunner;
import com.ixtefen.reactpush.listener.BaseUnpacker;
import com.ixtefen.reactpush.v4.load.FileBundleVerifier;

import unnamed.Invoker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class BundleUnpacker extends BaseUnpacker {
    @Override
    public final boolean unpack(Context context, InputStream inputStream, Manifest manifest) {
        BundleState state = appContext.createState();
        appContext.prepare();
        state.setSyncLocalStarted();
        appContext.updateState(state);
        boolean success = false;
        try {
            File jsLockFile = new File(directory.concat("js.lock"));
            File assetsLockFile = new File(directory.concat("assets.lock"));
            // Both locks are deleted before any bundle file changes and are recreated only after
            // extraction, manifest loading and drawable cleanup have run.
            jsLockFile.delete();
            assetsLockFile.delete();
            // listFiles returns null when the directory is missing or unreadable, and then nothing
            // is deleted.
            File[] javascriptFiles = new File(directory).listFiles(FileBundleVerifier.BUNDLE_FILTER);
            if (javascriptFiles != null) {
                for (File f : javascriptFiles) {
                    f.delete();
                }
            }
            long startAt = System.currentTimeMillis();
            boolean extracted = extractPackage(context, inputStream);
            // Tab-separated: extraction time in milliseconds, then device model and manufacturer,
            // e.g. 7z, 1520, model, maker.
            String report = "7z" + '\t' + (System.currentTimeMillis() - startAt) + '\t' +
                    Build.MODEL + '\t' + Build.MANUFACTURER;
            PixelDensity.logger.info(report);
            loadPluginManifests(manifest);
            try {
                cleanDrawableDirs();
                // The locks come back even when extraction failed; only the saved state depends on
                // extracted.
                jsLockFile.createNewFile();
                assetsLockFile.createNewFile();
            } catch (IOException e) {
                // With a_2.e true, an IOException here is only logged and the result still follows
                // extracted; otherwise it goes to the outer catch, which saves an error state and
                // returns false.
                if (com.alibaba.gaiax.dre.adapter.a_2.e) {
                    PixelDensity.logger.error(e);
                } else {
                    throw e;
                }
            }
            if (extracted) {
                state.setSyncLocalSuccess();
                appContext.commitManifest(manifest);
            } else {
                state.setSyncLocalError();
            }
            success = extracted;
        } catch (IOException | InterruptedException e) {
            PixelDensity.logger.error(e);
            state.setSyncLocalError();
        }
        appContext.updateState(state);
        return success;
    }

    @Override
    public final void cleanDrawableDirs() {
        StringBuilder sb = new StringBuilder();
        String drawableHdpiDir = sb.append(directory).append("drawable-hdpi").toString();
        String drawableTargetDir = directory + "drawable-" + density;
        File params = new File(directory + "drawable-to-delete-" + System.currentTimeMillis());
        File paramsHdpi = new File(drawableHdpiDir);
        File drawableCurrentDir = new File(drawableTargetDir);
        // Renaming to a name ending in the current milliseconds, e.g. drawable-xhdpi to
        // drawable-to-delete-1700000000000, frees the density folder's name at once and gives each
        // call a distinct target; the queued task then gets the renamed folder.
        if (drawableCurrentDir.exists()) {
            drawableCurrentDir.renameTo(params);
            TaskRunner.execute(new a1(params, 2));
        }
        if (paramsHdpi.exists()) {
            TaskRunner.execute(new b1(paramsHdpi, 4));
        }
    }

    /**
     * Each *.manifest.json file in directory is stored in the Manifest as a plugin manifest keyed
     * by its base name and then deleted; a failure on one file is logged and the loop goes on.
     */
    public final void loadPluginManifests(Manifest manifest) {
        File file = new File(directory);
        if (com.alibaba.gaiax.dre.adapter.a_2.e && !file.canRead()) {
            Logger2 logger = PixelDensity.logger;
            logger.info(Invoker.toStringBuilder("try add permission for ").append(directory).toString());
            try {
                FileUtils2.makeWritable(file);
            } catch (Throwable e) {
                PixelDensity.logger.error(e);
            }
        }
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith(".manifest.json")) {
                        try {
                            PixelDensity.logger.debug("Found unpacked manifest json: " + name);
                            // strip everything from the first non-leading dot onwards
                            String normalized = name;
                            if (!normalized.isEmpty()) {
                                // E.g. home.manifest.json gives home, while .cfg.manifest.json
                                // gives .cfg because a dot at index 0 is skipped.
                                normalized = normalized.replaceAll("(?<!^)[.]" + ".*", "");
                            }
                            manifest.updatePluginManifest(
                                    normalized,
                                    FileUtils2.readPluginManifest(file2));
                            PixelDensity.logger.debug("Set plugin manifest successfully for " + normalized);
                            // Deletion follows a successful update, so a file that fails to read
                            // or apply stays in the folder.
                            if (file2.exists()) {
                                file2.delete();
                            }
                        } catch (Exception e) {
                            PixelDensity.logger.error(e);
                        }
                    }
                }
            }
        }
    }

    public BundleUnpacker(BundleStore bundleStore, String density, String directory) {
        super(bundleStore, density, directory);
    }
}
