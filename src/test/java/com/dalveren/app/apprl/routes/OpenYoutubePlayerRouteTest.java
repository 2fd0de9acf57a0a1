package com.dalveren.app.apprl.routes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.youtube.OpenYouTubePlayerActivity;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class OpenYoutubePlayerRouteTest {

    /** The player link opens the player page, which plays the linked video in YouTube's embedded player. */
    @Test
    public void aPlayerLinkOpensThePlayerOnTheLinkedVideo() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        ShopeeApplication.getInstance().getUserComponent().navigator()
                .push(from, NavigationPath.ofPath("n/OPEN_YOUTUBE_PLAYER?url=https%3A%2F%2Fyoutu.be%2Fabc123"));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(OpenYouTubePlayerActivity.class.getName(), started.getComponent().getClassName());
        OpenYouTubePlayerActivity player = Robolectric.buildActivity(OpenYouTubePlayerActivity.class, started).setup().get();
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/abc123?autoplay=1", shadowOf(web).getLastLoadedUrl());
    }
}
