package com.ixtefen.reactpush.listener;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.ixtefen.reactpush.store.BundleStore;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactPushBundleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSyncInItsOwnProcessThatThrowsReleasesTheLockFile() throws IOException {
        new File(folder.getRoot(), "temp").mkdirs();
        BundleStore store = new BundleStore(
                RuntimeEnvironment.getApplication().getSharedPreferences("react_push", Context.MODE_PRIVATE));
        ReactPushBundle pipeline = new ReactPushBundle(store, false, folder.getRoot().getPath(), true) {
            @Override
            public void runSync(SyncListener listener) throws IOException {
                throw new IOException("disk full");
            }
        };

        pipeline.syncInternal(new SyncListener() {
            @Override
            public void onError(Exception exception) {
            }

            @Override
            public void onComplete(boolean manifestChanged) {
            }

            @Override
            public void onStart() {
            }
        });

        assertFalse(pipeline.lockChannel.isOpen());
    }
}
