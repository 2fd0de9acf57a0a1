package com.dalveren.chat.sdk.ui.chatroom.view.stickybanner;

import static org.junit.Assert.assertSame;

import com.dalveren.app.ui.image.crop.DispatchingClickListener;
import com.dalveren.chat.sdk.stickybanner.model.GenericBuyerDriverOrderBanner;

import java.util.Collections;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StickyBannerTest {

    @Test
    public void aBannerClickHandsItsDataToTheActionListener() {
        CopyActionStickyBanner banner = new CopyActionStickyBanner(RuntimeEnvironment.getApplication());
        GenericBuyerDriverOrderBanner data = new GenericBuyerDriverOrderBanner("1", Collections.<String>emptyList(),
                "", "T1", "", "", "", "", 0, "", "");
        banner.setData(data);
        Object[] got = new Object[1];
        banner.setActionClickListener(item -> {
            got[0] = item;
            return Unit.INSTANCE;
        });
        new DispatchingClickListener(banner, 2).onClick(banner);
        assertSame(data, got[0]);
    }
}
