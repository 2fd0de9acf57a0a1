/*
 * Applies downloaded binary diffs and moves downloaded files to turn a previous React Native build
 * into a new one in the output directory. The constructor creates the output directory and its
 * "diff" subdirectory, where downloaded patches and files are read from. applyPatches walks a list
 * of relative paths: ".patch" entries are applied with BSDiff to a source file and checked against
 * the hash from the matching PluginManifest, and other entries except ".manifest.json" are moved
 * from the diff directory into the output directory. Failures are reported through the caller's
 * shared success flag and error reference rather than thrown.
 */
package com.ixtefen.reactpush.download;

import text.AppCallbacks;
import text.SqlTransportHelper;
import app.text.SpanTextHelper;

import com.facebook.common.internal.Files;
import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.BundleDiff;
import com.ixtefen.reactpush.data.PluginManifest;
import com.ixtefen.reactpush.data.ReactAsset;
import com.ixtefen.reactpush.v2.sync.SyncCallback;
import com.ixtefen.reactpush.v3.download.BundleDownloader;
import com.ixtefen.reactpush.sync.ManifestSyncCallback;
import com.dalveren.bsdiff.BSDiff;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import unnamed.Invoker;

/**
 * Use this class to download javascript diff between two React Native builds.
 */
public final class PluginPatchDownloader {
    public final OkHttpClient httpClient;
    public final BundleDownloader downloader;
    public final String sourceDir;
    public final String outputDir;
    public final String diffDir;
    public final String baseUrl;
    public final Set<String> protectedFiles;
    public final List<BundleDiff> diffs;
    public final SyncCallback syncer;

    public PluginPatchDownloader(OkHttpClient httpClient, String sourceDir, String outputDir, String baseUrl, Set<String> protectedFiles, List<BundleDiff> diffs, ManifestSyncCallback syncer) {
        this.httpClient = httpClient;
        this.sourceDir = sourceDir;
        this.outputDir = outputDir;
        this.baseUrl = baseUrl;
        this.syncer = syncer;
        // The BundleDownloader writes into the same output directory and reports to the same sync
        // callback.
        downloader = new BundleDownloader(httpClient, outputDir, syncer);
        new File(outputDir).mkdirs();

        diffDir = new File(outputDir, "diff").getPath();
        new File(diffDir).mkdirs();

        this.protectedFiles = protectedFiles;
        this.diffs = diffs;
    }

    /**
     * Call once the downloaded files are in diffDir; each entry in replacements is a path relative
     * to diffDir, the source directory and outputDir. success is only ever cleared, so a caller
     * that starts it at true sees false after any failed entry.
     */
    public final void applyPatches(ArrayList<String> replacements, ArrayList<PluginManifest> manifests, AtomicBoolean success,
                              AtomicReference<Exception> errorRef) throws FileNotFoundException, InterruptedException {
        // Determine where to patch from
        File downloadLock = new File(outputDir, "js.lock");
        // A js.lock left by PatchDownloadThread means the output directory already holds the files
        // to patch, so it becomes the source; the lock is then removed so the next run reads from
        // sourceDir.
        String patchSourceDir = downloadLock.exists() ? outputDir : sourceDir;

        if (downloadLock.exists()) {
            PixelDensity.logger.info("Delete download lock file");
            //noinspection ResultOfMethodCallIgnored
            downloadLock.delete();
        }

        PixelDensity.logger.info(replacements.size() + " files need to be patched/moved");
        for (String replacement : replacements) {
            // Patch files: apply the downloaded diff to the source file and write the result to the output directory
            if (replacement.endsWith(".patch")) {
                // Example: "bundles/main.bundle.patch" with source directory "/src" gives source
                // "/src/bundles/main.bundle" and the same relative path under outputDir as the
                // destination.
                File patchSrcFile = new File(Invoker.toStringBuilder(patchSourceDir).append("/").append(replacement.replace(".patch", "")).toString());
                File patchDstFile = new File(outputDir + "/" + replacement.replace(".patch", ""));
                // Canonical-path checks reject entries such as "../x.patch" that would escape the
                // source, output or diff directory; such an entry clears success and is skipped.
                if (!isWithinDirectory(patchSourceDir, patchSrcFile) || !isWithinDirectory(outputDir, patchDstFile)
                        || !isWithinDirectory(diffDir, new File(diffDir, replacement))) {
                    PixelDensity.logger.info("Invalid patch path " + replacement + ", ignoring");
                    success.set(false);
                    errorRef.set(new Exception("Invalid patch path " + replacement));
                    continue;
                }
                patchDstFile.getParentFile().mkdirs();
                boolean patchSuccess = false;

                boolean isBundleUnderZero = false;
                String patchedMd5 = "";

                // For bundle patches the expected hash comes from the manifest whose plugin equals
                // the file name without ".bundle.patch", for example "main" for
                // "bundles/main.bundle.patch"; with several matches the last one wins.
                if (replacement.endsWith(".bundle.patch")) {
                    String bundleName = new File(replacement).getName().replace(".bundle.patch", "");
                    for (PluginManifest reactPluginManifest : manifests) {
                        if (reactPluginManifest.getPlugin().equals(bundleName)) {
                            patchedMd5 = reactPluginManifest.getBundleMd5();
                            // Set when a manifest names this bundle, which makes a missing source
                            // file a failure instead of a skip.
                            isBundleUnderZero = true;
                        }
                    }
                } else {
                    String assetName = replacement;
                    if (replacement.endsWith(".patch")) {
                        assetName = assetName.replace(".patch", "");
                    }
                    // Other patches take the hash of the asset whose path equals the entry without
                    // ".patch", searching strings and then assets of every manifest. The break
                    // only leaves the inner loop, so a later match overrides an earlier one, and
                    // with no match patchedMd5 stays empty.
                    for (PluginManifest reactPluginManifest : manifests) {
                        List<ReactAsset> strings = reactPluginManifest.getStrings();
                        List<ReactAsset> assets = reactPluginManifest.getAssets();
                        for (ReactAsset asset : strings) {
                            if (asset.getPath().equals(assetName)) {
                                patchedMd5 = asset.getStrongHashing();
                                break;
                            }
                        }
                        for (ReactAsset asset : assets) {
                            if (asset.getPath().equals(assetName)) {
                                patchedMd5 = asset.getStrongHashing();
                                break;
                            }
                        }
                    }
                }

                File diffSrcFile = new File(AppCallbacks.appendAndBuild(new StringBuilder(), diffDir, "/", replacement));
                try {
                    // An unknown entry with no source file is skipped and counted as success. When
                    // this condition holds but the source or diff file is missing, nothing is
                    // applied and patchSuccess stays false, so the entry fails.
                    if (isBundleUnderZero || patchSrcFile.exists()) {
                        if (patchSrcFile.exists() && diffSrcFile.exists()) {
                            // The patch is written to a ".tmp" file so the destination is replaced
                            // only after the output is verified.
                            File outputTempFile = new File(patchDstFile.getPath() + ".tmp");
                            int ret = BSDiff.applyPatch(
                                    patchSrcFile.getPath(),
                                    outputTempFile.getPath(),
                                    diffSrcFile.getPath());

                            // Only the first 32 characters of the expected hash are compared; a
                            // 40-character value is cut to 32.
                            if (patchedMd5.length() > 32) {
                                patchedMd5 = patchedMd5.substring(0, 32);
                            }

                            // Only a status of 0 from BSDiff.applyPatch leads to the hash check;
                            // any other value discards the temp file.
                            if (ret == 0) {
                                String outputTempMd5 = androidx.browser.a_2.B(Files.toByteArray(outputTempFile));
                                // The temp file's bytes go to androidx.browser.a_2.B and the
                                // result must equal the expected value; on a mismatch the temp
                                // file is deleted and the old destination stays.
                                if (patchedMd5.equals(outputTempMd5)) {
                                    //noinspection ResultOfMethodCallIgnored
                                    patchDstFile.delete();
                                    //noinspection ResultOfMethodCallIgnored
                                    outputTempFile.renameTo(patchDstFile);
                                    patchSuccess = true;
                                } else {
                                    PixelDensity.logger.info("Failed to patch " + patchSrcFile.getPath() + ". MD5 is " + outputTempMd5 + ", expected " + patchedMd5);
                                    //noinspection ResultOfMethodCallIgnored
                                    outputTempFile.delete();
                                }
                            } else {
                                PixelDensity.logger.info("Failed to patch " + patchSrcFile.getPath() + ". Status is " + ret);
                                //noinspection ResultOfMethodCallIgnored
                                outputTempFile.delete();
                            }
                        }
                    } else {
                        PixelDensity.logger.info("Source not found for asset patching, ignoring");
                        patchSuccess = true;
                    }
                } catch (Throwable t) {
                    PixelDensity.logger.error(t);
                    patchSuccess = false;
                }

                if (patchSuccess) {
                    PixelDensity.logger.info(SqlTransportHelper.concatThree("Patch successful for ", replacement, " to ").append(patchDstFile.getPath()).toString());
                } else {
                    // Each failed entry overwrites errorRef, so after the loop it holds only the
                    // last failure.
                    PixelDensity.logger.info(Invoker.toStringBuilder("Failed to patch ").append(patchSrcFile.getPath()).append(", fallback to bundle and asset diffing").toString());
                    success.set(false);
                    errorRef.set(new Exception(Invoker.toStringBuilder("Failed to patch ").append(patchSrcFile.getPath()).toString()));
                }
            } else if (!replacement.endsWith(".manifest.json")) {
                // Rename all others from newly downloaded directory
                File replacementFile = new File(AppCallbacks.appendAndBuild(new StringBuilder(), diffDir, "/", replacement));
                File outputFile = new File(AppCallbacks.appendAndBuild(new StringBuilder(), outputDir, "/", replacement));
                // Unlike patch entries, a move entry outside the directories is skipped without
                // clearing success; ".manifest.json" entries are neither patched nor moved.
                if (!isWithinDirectory(diffDir, replacementFile) || !isWithinDirectory(outputDir, outputFile)) {
                    PixelDensity.logger.info("Invalid replacement path " + replacement + ", ignoring");
                    continue;
                }
                outputFile.getParentFile().mkdirs();
                // Only a successful rename is logged, and its result does not change success.
                if (replacementFile.renameTo(outputFile)) {
                    PixelDensity.logger.info(Invoker.toStringBuilder("Renamed from ").append(replacementFile.getAbsolutePath()).append(" to ").append(outputFile.getAbsolutePath()).toString());
                }
            }
        }
        PixelDensity.logger.info("Patching completed for all bundle and assets");
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved, and accepts the
     * base itself or anything below it. The added separator keeps "/data/out2/x" from matching
     * base "/data/out". A path that cannot be resolved counts as outside.
     */
    private static boolean isWithinDirectory(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
