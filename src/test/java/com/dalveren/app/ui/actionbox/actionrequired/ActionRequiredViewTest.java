package com.dalveren.app.ui.actionbox.actionrequired;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.ui.actionbox.ActionBoxActivity;
import com.dalveren.app.ui.actionbox.ActionBoxActivity_;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ActionRequiredViewTest {

    /** A row bound again to an item without content shows no content, not the last item's. */
    @Test
    public void aRowReboundToAnItemWithoutContentShowsNone() {
        Intent intent = new Intent().putExtra("actionType", 1);
        ActionBoxActivity activity = Robolectric.buildActivity(ActionBoxActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActionRequiredItemLayout row = new ActionRequiredItemLayout(activity);
        row.onFinishInflate();
        ActionContentInfo paid = new ActionContentInfo();
        paid.setContent("Your order is paid");
        row.bind(paid);

        row.bind(new ActionContentInfo());

        assertEquals("", row.orderContent.getText().toString());
    }
}
