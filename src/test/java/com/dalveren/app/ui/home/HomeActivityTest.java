package com.dalveren.app.ui.home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.home.bottom.BottomNavItemView;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeActivityTest {

    /** The home screen (started as HomeActivity_) shows its bottom navigation, one item per tab: home, history, scan, notifications, me. */
    @Test
    public void homeShowsTheTabBar() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity_.class).setup().get();

        HomeView home = activity.getHomeView();
        assertEquals(View.VISIBLE, home.bottomNav.getVisibility());
        List<BottomTab> tabs = new ArrayList<>();
        for (BottomNavItemView item : home.bottomNav.items) {
            tabs.add(item.tabData);
        }
        assertEquals(Arrays.asList(BottomTab.HOME, BottomTab.HISTORY, BottomTab.SCAN, BottomTab.NOTIFICATION, BottomTab.ME), tabs);
    }
}
