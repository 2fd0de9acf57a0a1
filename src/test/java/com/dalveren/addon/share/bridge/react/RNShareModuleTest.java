package com.dalveren.addon.share.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.share.ShareService;
import com.dalveren.addon.share.proto.ShareResult2;
import com.dalveren.addon.share.proto.SharingDataMessage;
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
public class RNShareModuleTest {

    @Test
    public void shareDataSharesFromTheHostScreenAndAnotherTagResolvesStatusZero() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        List<Object> shared = new ArrayList<>();
        ShareService service = Fakes.of(ShareService.class, (method, args) -> {
            shared.add(method);
            shared.add(args[0]);
            shared.add(((SharingDataMessage) args[1]).getSharingAppID());
            ((ShareService.ShareResultCallback) args[2]).onResult(new ShareResult2(0, "", "telegram"));
            return null;
        });
        RNShareModule module = new RNShareModule(context, service);
        List<Object> answers = new ArrayList<>();

        module.shareData(TestReactHostActivity.REACT_TAG, "{\"sharingAppID\":\"telegram\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.shareData(99, "{\"sharingAppID\":\"telegram\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("shareContent", host, "telegram"), shared);
        assertEquals("{\"errorCode\":0,\"errorMessage\":\"\",\"sharingAppID\":\"telegram\"}", answers.get(0));
        assertEquals("{\"status\":0}", answers.get(1));
    }
}
