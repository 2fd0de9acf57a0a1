/*
 * Installs the bundle shipped in the app's raw resources into bundleDir and records the result in
 * the bundle state. The constructor picks an unpacker by bundle version and gives it the density
 * directory name. unpack() clears old bundle files and has that unpacker extract the raw bundle
 * with the raw manifest. It then stores the meta manifest and the manifest info derived from it,
 * and saves the bundle state under its write lock. startImageZipDownload() queues a background
 * image zip download when the saved state asks for one.
 */
package com.ixtefen.reactpush.v2.unpack;

import android.content.Context;

import com.renreren.login.v2.ui.activity.DispatchRunnable;
import com.beeasy.toppay.R;
import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.BundleState;
import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.data.ManifestInfo;
import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.util.FileUtils2;
import com.ixtefen.reactpush.util.TaskRunner;
import com.ixtefen.reactpush.listener.BaseUnpacker;
import com.ixtefen.reactpush.v3.data.BundleConfig;
import com.ixtefen.reactpush.v3.data.BundleVersion;
import com.ixtefen.reactpush.v4.load.FileBundleVerifier;
import com.ixtefen.reactpush.v4.unpack.ImageZipUnpacker;

import java.io.File;
import java.io.InputStream;

public class BundleUnpacker implements com.ixtefen.reactpush.listener.BundleUnpacker {
    public final BundleStore bundleStore;
    public final int bundleRawId;
    public final int manifestRawId;
    public final int metaManifestRawId;
    /**
     * Chosen once in the constructor: version 7 or lower selects BaseUnpacker, so version 9, for
     * example, selects the v1 unpacker.
     */
    public BaseUnpacker unpacker;
    public final BundleVersion bundleSource;
    public final int appVersion;
    public final String bundleDir;

    public BundleUnpacker(BundleVersion bundleSource, BundleStore bundleStore, String bundleDir) {
        this.bundleSource = bundleSource;
        bundleRawId = R.raw.bundle_v9;
        appVersion = 54905;
        manifestRawId = R.raw.manifest_split_v9;
        this.bundleStore = bundleStore;
        String dirName = PixelDensity.getDensityName(bundleSource.ratio);
        this.bundleDir = bundleDir;
        if (bundleSource.version <= 7) {
            unpacker = new BaseUnpacker(this.bundleStore, dirName, bundleDir);
        } else {
            unpacker = new com.ixtefen.reactpush.v1.unpack.BundleUnpacker(this.bundleStore, dirName, bundleDir);
        }
        metaManifestRawId = R.raw.meta_manifest_v9;
    }

    @Override
    public final void startImageZipDownload() {
        ImageZipUnpacker imageZipUnpacker = (ImageZipUnpacker) this;
        boolean needImageZipDownload = imageZipUnpacker.bundleStore.getBundleState().isNeedImageZipDownload();
        String dirName = PixelDensity.getDensityName(imageZipUnpacker.bundleSource.ratio);
        PixelDensity.logger.info("needImageZipDownload is " + needImageZipDownload + ", imageZipStarted: " + imageZipUnpacker.getDownloadingImageZip());
        // The downloading flag is set before the task is queued, so a repeat call while the
        // download runs does not queue another.
        if (needImageZipDownload && !imageZipUnpacker.getDownloadingImageZip()) {
            imageZipUnpacker.setDownloadingImageZip(true);
            PixelDensity.logger.info("Start downloading image zip pack");
            TaskRunner.execute(new DispatchRunnable(3, imageZipUnpacker, dirName));
        }
    }

    @Override
    public final boolean unpack(Context context) {
        try {
            BundleState bundleState = bundleStore.getBundleState();
            if (!bundleState.isAppUpdate(appVersion) && !bundleState.isSyncLocalSucccess()) {
                // Intentionally empty
            }
            File dst = new File(bundleDir);
            // Deletes each filter-accepted entry in bundleDir so the new unpack does not mix with
            // an earlier bundle's files. A failure on one entry is ignored and the rest are still
            // tried.
            File[] files = dst.listFiles(FileBundleVerifier.BUNDLE_FILTER);
            if (files != null) {
                for (File file : files) {
                    try {
                        FileUtils2.deleteRecursively(file);
                    } catch (Exception ignored) {
                    }
                }
            }
            boolean success;
            InputStream is = context.getResources().openRawResource(bundleRawId);
            String json = FileUtils2.readRawResource(manifestRawId, context);
            Manifest manifest = PixelDensity.gson.fromJson(json, Manifest.class);
            success = unpacker.unpack(context, is, manifest);
            // Runs only after a successful unpack. The manifest info is built from bundleSource,
            // so its URL matches this bundle's version and density.
            if (success && metaManifestRawId != 0) {
                json = FileUtils2.readRawResource(metaManifestRawId, context);
                BundleConfig metaManifest = PixelDensity.gson.fromJson(json, BundleConfig.class);
                bundleStore.metaManifestPref.set(metaManifest);
                ManifestInfo manifestInfo = metaManifest.toManifestInfo(bundleSource);
                bundleStore.manifestInfoPref.set(manifestInfo);
            }
            synchronized (BundleState.writeLock) {
                // The state is read again inside the lock so that changes saved by other holders
                // of the same lock are kept rather than overwritten by the copy read earlier.
                bundleState = bundleStore.getBundleState();
                bundleState.setAppVersion(appVersion);
                bundleState.clearTimestamps();
                // This runs even when unpacking failed, so the app version is stored and an image
                // zip download is requested either way.
                bundleState.setNeedImageZipDownload(true);
                bundleStore.saveBundleState(bundleState);
            }
            return success;
        } catch (Exception e) {
            PixelDensity.logger.error(e);
        }
        return false;
    }
}
