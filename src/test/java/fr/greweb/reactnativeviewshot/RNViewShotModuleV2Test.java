package fr.greweb.reactnativeviewshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;
import android.view.View;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNViewShotModuleV2Test {

    @Test
    public void captureScreenAsRawBase64GivesTheContentViewsSizeAndItsPixels() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        RNViewShotModuleV2 module = new RNViewShotModuleV2(context);
        Object[] result = new Object[1];

        module.captureScreen(JavaOnlyMap.of("format", "raw", "quality", 1.0, "result", "base64",
                        "snapshotContentContainer", false),
                new PromiseImpl(args -> result[0] = args[0], args -> result[0] = args[0]));
        ShadowLooper.idleMainLooper();

        View content = host.findViewById(android.R.id.content);
        String size = content.getWidth() + ":" + content.getHeight() + "|";
        assertTrue(content.getWidth() > 0);
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).startsWith(size));
        byte[] pixels = Base64.decode(((String) result[0]).substring(size.length()), Base64.NO_WRAP);
        assertEquals(content.getWidth() * content.getHeight() * 4, pixels.length);
    }
}
