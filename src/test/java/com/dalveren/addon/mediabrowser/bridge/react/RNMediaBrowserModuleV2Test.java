package com.dalveren.addon.mediabrowser.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.mediabrowser.MediaBrowser;
import com.dalveren.addon.mediabrowser.proto.MediaBrowserCallback;
import com.dalveren.addon.mediabrowser.proto.MediaBrowserRequest;
import com.dalveren.addon.mediabrowser.proto.MediaBrowserResponse;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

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
public class RNMediaBrowserModuleV2Test {

    @Test
    public void startBrowsingOpensTheMediaOnTheHostScreenAndResolvesWhereTheUserLeftIt() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        List<Object> opened = new ArrayList<>();
        MediaBrowser browser = Fakes.of(MediaBrowser.class, (method, args) -> {
            MediaBrowserRequest request = (MediaBrowserRequest) args[1];
            opened.add(args[0]);
            opened.add(request.getCurrentIndex());
            opened.add(request.getMediaList().size());
            ((MediaBrowserCallback) args[2]).onResult(new MediaBrowserResponse(1, false, 3, true, 0, ""));
            return null;
        });
        MediaBrowserHelperV2.HelperV2Factory factory = () -> new MediaBrowserHelperV2(browser);
        RNMediaBrowserModuleV2 module = new RNMediaBrowserModuleV2(context, factory);
        List<Object> answers = new ArrayList<>();

        module.startBrowsing(TestReactHostActivity.REACT_TAG,
                "{\"mediaList\":[{\"imageUrl\":\"a.jpg\",\"type\":0,\"curTime\":0},{\"imageUrl\":\"b.jpg\",\"type\":0,\"curTime\":0}],\"currentIndex\":1}",
                new PromiseImpl(args -> answers.add(args[0]), null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(host, 1, 2), opened);
        assertEquals("{\"index\":1,\"isPlaying\":false,\"curTime\":3,\"isMuted\":true,\"error\":0,\"errorMessage\":\"\"}", answers.get(0));
    }
}
