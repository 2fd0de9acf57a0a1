package com.dalveren.addon.filedownloader.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;

import com.dalveren.addon.filedownloader.impl.FileDownloaderImpl;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNFileDownloaderModuleTest {

    @Test
    public void downloadFileQueuesTheFileWithTheSystemDownloaderAndAMissingUrlIsCodeThree() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        RNFileDownloaderModule module = new RNFileDownloaderModule(context,
                activity -> new FileDownloaderImpl(Fakes.of(PermissionHandler.class, (method, args) -> null)));
        List<Object> answers = new ArrayList<>();

        module.downloadFile(TestReactHostActivity.REACT_TAG, "{\"title\":\"no url\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.downloadFile(TestReactHostActivity.REACT_TAG, "{\"url\":\"https://files.test/docs/invoice.pdf\",\"title\":\"Invoice\"}",
                new PromiseImpl(args -> answers.add(args[0]), null));

        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":3"));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("\"error\":0"));
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://files.test/docs/invoice.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
