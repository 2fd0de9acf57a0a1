package com.dalveren.chat.sdk.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageBrowserActivityTest {

    @Test
    public void theImagesArePagedAndBackReturnsTheShownPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageBrowserActivity.Companion.start(caller, new ArrayList<Parcelable>(Arrays.asList(
                new MediaData("https://cf.example/a.jpg", false), new MediaData("https://cf.example/b.jpg", false))));
        Intent intent = shadowOf(caller).getNextStartedActivity();

        ImageBrowserActivity activity = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();

        ImageBrowserLayout layout = (ImageBrowserLayout) activity.getContentLayout();
        assertEquals(2, layout.getMediaList().size());
        assertEquals(View.VISIBLE, layout.findViewById(com.beeasy.toppay.R.id.page_indicator).getVisibility());
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(0, shadow.getResultIntent().getIntExtra("index", -1));
        assertTrue(activity.isFinishing());
    }
}
