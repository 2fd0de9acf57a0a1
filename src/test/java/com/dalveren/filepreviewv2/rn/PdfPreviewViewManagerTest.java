package com.dalveren.filepreviewv2.rn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.filepreviewv2.FileDownloader;
import com.dalveren.filepreviewv2.FilePreviewController;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.shopee.react.bridge.CatalystInstance;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ThemedReactContext;
import com.facebook.shopee.react.uimanager.UIManagerModule;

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
public class PdfPreviewViewManagerTest {

    @Test
    public void aMissingLocalFileSendsOnErrorWithCode2ToItsView() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        UIManagerModule uiManager = new UIManagerModule(context, new ArrayList<>());
        List<Object[]> sent = new ArrayList<>();
        RCTEventEmitter emitter = Fakes.of(RCTEventEmitter.class, (m, a) -> sent.add(a));
        context.initializeWithInstance(Fakes.of(CatalystInstance.class,
                (m, a) -> m.equals("getNativeModule") ? uiManager : m.equals("getJSModule") ? emitter : null));
        PdfPreviewViewManager manager = new PdfPreviewViewManager(new FilePreviewController(),
                Fakes.of(FileDownloader.class, (m, a) -> null));
        View view = manager.createView(new ThemedReactContext(context, host));
        view.setId(42);

        manager.setFilePath(view, "file:///no/such/file.pdf");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        assertEquals(42, sent.get(0)[0]);
        assertEquals("onError", sent.get(0)[1]);
        assertEquals(2, ((com.facebook.react.bridge.ReadableMap) sent.get(0)[2]).getInt("errorCode"));
    }
}
