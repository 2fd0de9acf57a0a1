package com.dalveren.addon.toast.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.addon.toast.impl.ToastDisplayImpl;
import com.dalveren.design.toast.ToastManager;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNToastModuleV2Test {

    @Test
    public void showToastShowsTheMessageWithoutAnIconForAnUnknownType() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(ToastManager.getActivityTracker());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(activity);
        RNToastModuleV2 module = new RNToastModuleV2(context, new ToastDisplayImpl());
        Object[] answers = new Object[2];

        module.showToast("{\"message\":\"Saved\",\"iconType\":\"info\"}", new PromiseImpl(args -> answers[0] = args[0], null));
        module.showToast("{\"message\":\"\"}", new PromiseImpl(args -> answers[1] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();

        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Saved", ((TextView) toast.findViewById(R.id.msgTv)).getText().toString());
        assertEquals(View.GONE, toast.findViewById(R.id.iconIv).getVisibility());
        assertEquals("{\"status\":1,\"error\":0}", answers[0]);
        assertEquals("{\"status\":0,\"error\":1}", answers[1]);
    }
}
