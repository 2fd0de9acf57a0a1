package com.dalveren.app.apprl.routes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.viewmodel.camera.IcCamera3Info;
import com.dalveren.app.data.viewmodel.camera.PhotoFrameInfo;
import com.dalveren.app.ui.photo.PhotoProxyActivity_;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.options.PushOption;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PhotoProxyRouteTest {

    @Test
    public void aPhotoLinkOpensThePhotoPageWithItsFrameAndCameraInfo() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        ShopeeApplication.getInstance().getUserComponent().navigator().push(from,
                NavigationPath.ofPath("n/PHOTO_PROXY"),
                JsonParser.parseString("{\"useCamera\":true,\"photoFrameInfo\":{\"frameRatio\":0.5},"
                        + "\"icCamera3Info\":{\"type\":2,\"trackingParams\":{\"fromSource\":\"kyc\",\"feature\":\"id\"}}}")
                        .getAsJsonObject(),
                PushOption.defaults());

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PhotoProxyActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(true, started.getBooleanExtra("useCamera", false));
        PhotoFrameInfo frame = started.getParcelableExtra("photoFrameInfo");
        assertEquals(0.5f, frame.getFrameRatio(), 0f);
        assertEquals(30, frame.getHorizontalMargin());
        IcCamera3Info camera = started.getParcelableExtra("icCamera3Info");
        assertEquals(new IcCamera3Info(2, new IcCamera3Info.TrackingParams("kyc", "id")), camera);
    }
}
