package com.facebook.shopee.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.dalveren.addon.contactpicker.ContactPicker;
import com.dalveren.addon.contactpicker.proto.PickContactResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactTaskRunnableTest {

    /** A picked contact that no provider answers gives no cursor; the pick still ends, with error 1. */
    @Test
    public void aContactWithoutACursorEndsThePickWithError1() {
        List<PickContactResult> results = new ArrayList<>();
        ContactPicker.ResultCallback<PickContactResult> callback = results::add;
        new ReactTaskRunnable(2, RuntimeEnvironment.getApplication().getContentResolver(),
                Uri.parse("content://com.android.contacts/data/1"), callback).run();
        assertEquals(Collections.singletonList(new PickContactResult.Failure(1)), results);
    }
}
