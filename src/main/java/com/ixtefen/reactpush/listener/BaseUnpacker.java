package com.ixtefen.reactpush.listener;

import android.content.Context;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.BundleState;
import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.util.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unpacks the 7z bundle package shipped with the app into directory (which ends with a
 * separator), for the drawables of one screen density, and records the local-sync state in the
 * bundle store. The v2 bundle unpacker uses it as it is for bundle versions up to 7; the v1
 * unpacker builds on it for later versions (lock files, plugin manifests).
 */
public class BaseUnpacker {
    public final BundleStore store;
    public final String density;
    public final String directory;
    public final StoreContext appContext;

    public BaseUnpacker(BundleStore store, String density, String directory) {
        this.store = store;
        this.density = density;
        this.directory = directory;
        this.appContext = new StoreContext(store, directory);
    }

    /**
     * Unpacks the package read from inputStream; manifest becomes the one in use once the
     * package is in place. True when the package was extracted.
     */
    public boolean unpack(Context context, InputStream inputStream, Manifest manifest) {
        BundleState state = appContext.createState();
        appContext.prepare();
        state.setSyncLocalStarted();
        appContext.updateState(state);
        boolean success = false;
        try {
            cleanDrawableDirs();
            success = extractPackage(context, inputStream);
            if (success) {
                state.setSyncLocalSuccess();
                appContext.commitManifest(manifest);
            } else {
                state.setSyncLocalError();
            }
        } catch (IOException | InterruptedException e) {
            PixelDensity.logger.error(e);
            state.setSyncLocalError();
        }
        appContext.updateState(state);
        return success;
    }

    /**
     * Copies the package to a temporary file beside the bundle and extracts it there; the
     * temporary file goes afterwards. True when the extractor reported success.
     */
    public boolean extractPackage(Context context, InputStream inputStream)
            throws IOException, InterruptedException {
        File packageFile = new File(directory.concat("bundle.7z.tmp"));
        File parent = packageFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(packageFile)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        try {
            return FileUtils2.extract7z(packageFile.getAbsolutePath(), directory);
        } finally {
            packageFile.delete();
        }
    }

    /** Removes the drawables of this density left from an earlier unpack. */
    public void cleanDrawableDirs() {
        File drawableDir = new File(directory + "drawable-" + density);
        if (drawableDir.exists()) {
            FileUtils2.deleteRecursively(drawableDir);
        }
    }

    /** The bundle store as the unpackers record their progress in it. */
    public static final class StoreContext {
        private final BundleStore store;
        private final String directory;

        StoreContext(BundleStore store, String directory) {
            this.store = store;
            this.directory = directory;
        }

        /** The stored bundle state, to be changed and written back with updateState. */
        public BundleState createState() {
            return store.getBundleState();
        }

        /** Makes the bundle directory when it is not there yet. */
        public void prepare() {
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        public void updateState(BundleState state) {
            synchronized (BundleState.writeLock) {
                store.saveBundleState(state);
            }
        }

        /** manifest becomes the one in use. */
        public void commitManifest(Manifest manifest) {
            store.saveManifest(manifest);
        }
    }
}
