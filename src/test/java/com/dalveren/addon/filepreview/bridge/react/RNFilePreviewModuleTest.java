package com.dalveren.addon.filepreview.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.app.react.context.FilePreviewFactory;
import com.dalveren.app.ui.filepreview.FilePreviewActivity_;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNFilePreviewModuleTest {

    @Test
    public void previewFileOpensThePreviewScreenFromTheHost() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        RNFilePreviewModule module = new RNFilePreviewModule(bridge, new FilePreviewFactory());
        Object[] answer = new Object[1];

        module.previewFile(TestReactHostActivity.REACT_TAG, "{\"url\":\"https://files.test/invoice.pdf\",\"fileName\":\"invoice.pdf\"}",
                new PromiseImpl(args -> answer[0] = args[0], null));
        module.previewFile(TestReactHostActivity.REACT_TAG, "{}", new PromiseImpl(args -> answer[0] = args[0], null));

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("GAFilePreview", module.getName());
        assertEquals(FilePreviewActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("https://files.test/invoice.pdf", started.getStringExtra("uri"));
        assertNull(started.getStringExtra("headers"));
        assertEquals("{\"error\":1,\"errorMessage\":\"Request object or URL is null\"}", answer[0]);
    }
}
