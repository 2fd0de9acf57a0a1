package com.ixtefen.reactpush.v5.migrate;

import androidx.recyclerview.widget.q;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.BundleState;
import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.listener.Initializable;

import java.io.File;

/**
 * Creates the React Native directory and updates the {@link BundleStore}
 * when the directory has to be created.
 *
 * @see BundleStore
 */
public final class ReactDirectoryInitializer implements Initializable {

    public final String directory;
    public final BundleStore store;

    /**
     * Initialize a new initializer to handle the given directory and update the store
     * if necessary
     *
     * @param directory the directory where React Native bundle and assets are stored
     * @param store     an instance to read or write data
     * @param density   the screen density passed to {@link PixelDensity}
     */
    public ReactDirectoryInitializer(String directory, BundleStore store, float density) {
        this.directory = directory;
        this.store = store;
        // Constructing the initializer sets the density in PixelDensity as a side effect.
        PixelDensity.getDensityName(density);
    }

    /**
     * Creates the directory if it does not exist yet and, when it was created,
     * flags in {@link BundleStore} that the image zip has to be downloaded.
     */
    @Override
    public final void initialize() {
        // The store is changed only when this call creates the directory; an existing directory
        // leaves the state untouched.
        if (q.k(directory)) {
            PixelDensity.logger.info("React directory is already created: " + directory);
        } else {
            boolean created = new File(directory).mkdirs();
            // If mkdirs fails, nothing is logged and the flag stays unset.
            if (created) {
                PixelDensity.logger.info("Create directory: " + directory);
                // The read-modify-write runs under BundleState.writeLock, so concurrent state
                // writers do not overwrite each other's changes.
                synchronized (BundleState.writeLock) {
                    BundleState state = store.getState();
                    state.setNeedImageZipDownload(true);
                    store.saveState(state);
                }
            }
        }
    }
}
