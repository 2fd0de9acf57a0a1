package com.dalveren.app.domain.interactor.util;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.DeviceConfigStore;
import com.dalveren.app.ui.home.HomeActivity;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.shopeetracker.ShopeeTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PostLaunchTasksInteractorTest {

    /** The home's launch tasks put the stored advertising id, not the device brand, in the tracker's meta. */
    @Test
    public void theTrackingMetaTakesTheStoredAdvertisingId() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        DeviceConfigStore store = (DeviceConfigStore) ShopeeApplication.getInstance().userComponent.deviceStore();
        store.advertisingIdPreference.set("ad-id-1");
        store.setBrand("brand-1");

        activity.getHomeView().getPresenter().utilInteractorProvider.get()
                .execute(new PostLaunchTasksInteractor.PostLaunchTasksParams(activity));

        assertEquals("ad-id-1", ShopeeTracker.getInstance().getTrackingMeta().advertising_id);
    }
}
