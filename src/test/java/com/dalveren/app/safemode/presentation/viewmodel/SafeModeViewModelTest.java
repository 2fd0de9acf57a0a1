package com.dalveren.app.safemode.presentation.viewmodel;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeModeViewModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aClearedExternalCacheIsPublishedAsUsable() throws Exception {
        File internalCache = folder.newFolder("data", "cache");
        File externalCache = folder.newFolder("external", "cache");
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override public File getCacheDir() {
                return internalCache;
            }
            @Override public File getExternalCacheDir() {
                return externalCache;
            }
        };
        SafeModeViewModel viewModel = new SafeModeViewModel();

        viewModel.clearAppCache(context);
        long end = System.currentTimeMillis() + 5_000;
        while (!viewModel.getState().getValue().complete && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }

        assertTrue(viewModel.getState().getValue().complete);
        assertTrue(viewModel.getState().getValue().isExternalCacheUsable);
    }
}
