package com.ixbevo.addons.common.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import android.view.ViewGroup;
import com.ixbevo.basesdk.loading.SppDotsLoading;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ShowSppLoadingBridgeTest {

    @Test
    public void showSppLoadingPutsTheLoaderWithItsTextOverThePage() {
        WebBridgeProbe page = new WebBridgeProbe();
        ViewGroup content = page.screen.findViewById(android.R.id.content);
        int before = content.getChildCount();
        page.call("showSPPLoading", "{\"text\":\"Processing payment\"}", 500);
        assertEquals(before + 1, content.getChildCount());
        assertTrue(content.getChildAt(before) instanceof SppDotsLoading);
    }
}
