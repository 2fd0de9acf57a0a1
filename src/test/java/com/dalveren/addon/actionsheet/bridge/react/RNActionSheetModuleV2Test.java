package com.dalveren.addon.actionsheet.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalveren.addon.actionsheet.impl.ActionSheetDialogProvider;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNActionSheetModuleV2Test {

    @Test
    public void theSheetShowsTheItemsAndATappedItemResolvesItsIndex() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        RNActionSheetModuleV2 module = new RNActionSheetModuleV2(context, new ActionSheetDialogProvider());
        List<Object> answers = new ArrayList<>();

        module.showActionSheet(TestReactHostActivity.REACT_TAG, "{\"title\":\"Photo\",\"items\":[{\"title\":\"Camera\"},{\"title\":\"Gallery\"}]}",
                new PromiseImpl(args -> answers.add(args[0]), null));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = find(sheet.getWindow().getDecorView(), ListView.class);
        items.performItemClick(null, 1, 1);

        assertEquals(2, items.getCount());
        assertEquals(List.of("{\"btnIndexTapped\":1}"), answers);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
