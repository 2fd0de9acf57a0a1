package com.dalveren.app.ui.actionbox2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.domain.interactor.noti.RemoveActionInteractor;
import com.dalveren.app.ui.actionbox.ActionBoxActivity;
import com.dalveren.app.ui.actionbox.ActionBoxActivity_;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixbevo.basesdk.loading.LoadingHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ActionBoxPresenterTest {

    @After
    public void clearLoadingViews() {
        LoadingHelper.loadingViews.clear();
    }

    /** A removal that fails takes the loading view down, so the list can be used again. */
    @Test
    public void aFailedRemovalHidesTheLoadingView() {
        Intent intent = new Intent().putExtra("actionType", 1);
        ActionBoxActivity activity = Robolectric.buildActivity(ActionBoxActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActionBoxPresenter presenter = activity.contentPresenter.presenter;
        // The loading view a removal puts up (onRangeChanged), without its request to the server.
        presenter.value.loadingController.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(LoadingHelper.loadingViews.containsKey(LoadingHelper.getKey(activity)));

        presenter.onFolderEvent(new RemoveActionInteractor.Result2.Failed(42, 1));

        assertFalse(LoadingHelper.loadingViews.containsKey(LoadingHelper.getKey(activity)));
    }
}
