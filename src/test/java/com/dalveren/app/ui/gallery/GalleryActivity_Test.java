package com.dalveren.app.ui.gallery;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The gallery, opened for one video by GAMediaController.getVideo through the media and photo proxies: its album bar and list; back cancels. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GalleryActivity_Test {

    @Test
    public void getVideoOpensTheGalleryAndBackCancels() {
        Device device = new Device();
        device.launch();
        device.step("tap btn_not_now");

        String s1 = device.step("rn GAMediaController.getVideo [0, \"{}\"]");
        assertThat(s1, containsString("-> start com.dalveren.app.ui.gallery.GalleryActivity_ mode=1 maxVideoCount=1"));
        assertThat(s1, containsString("#album_filter"));
        assertThat(s1, containsString("RecyclerView #recycler_view"));

        String s2 = device.step("back");
        assertThat(s2, containsString("Operation cancelled by user"));
    }
}
