package com.dalveren.app.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImageBrowserActivity2Test {

    /** The browser (started as ImageBrowserActivity_) opens at the picked image; back leaves it. */
    @Test
    public void theBrowserOpensAtThePickedImageAndBackLeaves() {
        ArrayList<MediaData> media = new ArrayList<>();
        media.add(new MediaData("file:///a.jpg", "file:///a.jpg", 0, "local"));
        media.add(new MediaData("file:///b.jpg", "file:///b.jpg", 0, "local"));
        Intent intent = new Intent().putParcelableArrayListExtra("mediaList", media).putExtra("currentIndex", 1);
        ImageBrowserActivity2 activity = Robolectric.buildActivity(ImageBrowserActivity_.class, intent).setup().get();

        assertEquals(1, activity.browserView.currentIndex);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNothingToShowTheBrowserCloses() {
        ImageBrowserActivity2 activity = Robolectric.buildActivity(ImageBrowserActivity_.class, new Intent()).setup().get();

        assertTrue(activity.isFinishing());
    }
}
