package com.dalveren.app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.domain.interactor.noti.RemoveActionInteractor;
import com.dalveren.app.ui.actionbox.ActionBoxActivity;
import com.dalveren.app.ui.actionbox.ActionBoxActivity_;
import com.dalveren.app.ui.actionbox2.ActionContentAdapter;
import com.dalveren.materialdialogs.MaterialDialog;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.ixtefen.android.appkit.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ActionItemLongClickListenerTest {

    @After
    public void clearLoadingViews() {
        LoadingHelper.loadingViews.clear();
    }

    /** A long press on an inbox row offers delete; choosing it removes that row's action and reports the result. */
    @Test
    public void longPressDeletesTheAction() {
        Intent intent = new Intent().putExtra("actionType", 1);
        ActionBoxActivity activity = Robolectric.buildActivity(ActionBoxActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActionContentAdapter adapter = activity.contentPresenter.adapter;
        ParentViewHolder holder = adapter.onCreateParentViewHolder(activity.contentPresenter.recyclerView, 0);
        ActionContentInfo info = new ActionContentInfo();
        info.setId(42);
        adapter.onBindParentViewHolder(holder, 0, info);

        assertTrue(holder.itemView.performLongClick());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = findList(dialog.getWindow().getDecorView());
        AtomicReference<Object> removal = new AtomicReference<>();
        EventBus.register("ACTION_REMOVE_SUCCESS", event -> removal.set(event.data), EventBus.BusType.NETWORK_BUS);
        items.performItemClick(items.getChildAt(0), 0, 0);
        long end = System.currentTimeMillis() + 5_000;
        while (removal.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }

        assertEquals(42L, ((RemoveActionInteractor.Result2) removal.get()).unreadId);
    }

    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
