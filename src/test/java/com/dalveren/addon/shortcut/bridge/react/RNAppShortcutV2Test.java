package com.dalveren.addon.shortcut.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.shortcut.ShortcutService;
import com.dalveren.addon.shortcut.proto.ShortcutStatus;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNAppShortcutV2Test {

    @Test
    public void theShortcutChecksAnswerTheServicesValuesForTheHostScreen() throws InterruptedException {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        List<String> asked = new CopyOnWriteArrayList<>();
        ShortcutService service = Fakes.of(ShortcutService.class, (method, args) -> {
            asked.add(method + (args.length > 0 ? " " + args[0] : ""));
            return method.equals("checkShortcut") ? ShortcutStatus.SHORTCUT_EXIST : Boolean.TRUE;
        });
        RNAppShortcutV2 module = new RNAppShortcutV2(service, context);
        List<Object> answers = new CopyOnWriteArrayList<>();

        module.isSupportPinnedShortcut(TestReactHostActivity.REACT_TAG, new PromiseImpl(args -> answers.add(args[0]), null));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && answers.size() < 1; i++) Thread.sleep(20);
        module.isPinnedShortcutExist(TestReactHostActivity.REACT_TAG, "voucher", new PromiseImpl(args -> answers.add(args[0]), null));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && answers.size() < 2; i++) Thread.sleep(20);

        assertEquals(List.of("isPinnedShortcutSupported", "checkShortcut voucher"), asked);
        assertEquals(List.of("true", "\"SHORTCUT_EXIST\""), answers);
    }
}
