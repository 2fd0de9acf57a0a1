package com.dalveren.app.react.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.photo.PhotoProxyActivity_;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MediaActionActivityTest {

    /** The action screen runs as its generated MediaControllerProxyActivity_, as the media controller module starts it. */
    @Test
    public void getVideoFromTheAlbumOpensTheGalleryForOneVideoAndBackAnswersCancelled() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MediaControllerProxyActivity_.class)
                .setAction("GET_VIDEO").putExtra("params", "{\"source\":0}");
        MediaActionActivity activity = Robolectric.buildActivity(MediaControllerProxyActivity_.class, start).setup().get();

        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoProxyActivity_.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(303, gallery.requestCode);
        assertTrue(gallery.intent.getBooleanExtra("fromAlbum", false));
        assertEquals(1, gallery.intent.getIntExtra("maxVideoCount", 0));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Operation cancelled by user", shadowOf(activity).getResultIntent().getStringExtra("EXTRA_ERROR_MESSAGE"));
    }
}
