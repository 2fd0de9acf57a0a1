package com.dalveren.app.ui.actionbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.domain.interactor.base.BaseInteractor2;
import com.ixtefen.andriod.appkit.eventbus.NamedBusEvent;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ActionBoxActivity_Test {

    /** The inbox opens the folder its caller names (actionType), empty here. */
    @Test
    public void theInboxOpensTheNamedFolder() {
        Intent intent = new Intent().putExtra("actionType", 1);
        ActionBoxActivity activity = Robolectric.buildActivity(ActionBoxActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.contentPresenter.feed);
        assertEquals(View.VISIBLE, activity.contentPresenter.placeholderView.getVisibility());
    }

    /** A page of the folder's actions, once loaded, is what its list shows. */
    @Test
    public void aLoadedPageFillsTheList() throws InterruptedException {
        Intent intent = new Intent().putExtra("actionType", 1);
        ActionBoxActivity activity = Robolectric.buildActivity(ActionBoxActivity_.class, intent).setup().get();
        // The folder's own first load (empty here) lands before the page below.
        for (int i = 0; i < 250 && !BaseInteractor2.runningTasks.isEmpty(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ActionContentInfo info = new ActionContentInfo();
        info.setId(7);

        NamedBusEvent event = new NamedBusEvent("ACTION_BOX_ITEMS_LOADED");
        event.data = new Pair<>(1, Collections.singletonList(info));
        event.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.contentPresenter.adapter.getItemCount());
        assertEquals(7, activity.contentPresenter.adapter.getItemId(0));
        assertEquals(View.GONE, activity.contentPresenter.emptyView.getVisibility());
    }
}
