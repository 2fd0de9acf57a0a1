package com.dalveren.app.plugin.df;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.dynamic.AnnotatedNetworkErrorView;
import com.dalveren.app.react.dynamic.ReactDynamicProgressView;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DynamicFeatureLoadingActivity_Test {

    @Test
    public void showsTheDownloadProgressViewWithItsCancelButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicFeatureLoadingActivity_.class)
                .putExtra("downloadType", 2)
                .putExtra("moduleNames", new ArrayList<>(Arrays.asList("df_kyc")))
                .putExtra("bundleNames", new ArrayList<>(Arrays.asList("kyc_bundle")))
                .putExtra("loadingUI", 1)
                .putExtra("hideCancelButton", false);

        DynamicFeatureLoadingActivity_ activity = Robolectric.buildActivity(DynamicFeatureLoadingActivity_.class, intent).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ReactDynamicProgressView);
        assertEquals(View.VISIBLE, activity.getRnDownloader().cancelButton.getVisibility());
        assertEquals(Arrays.asList("df_kyc"), activity.moduleNames);
    }

    @Test
    public void aNetworkErrorShowsTheErrorScreenWhoseRetryCallsBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicFeatureLoadingActivity_.class)
                .putExtra("downloadType", 2)
                .putExtra("moduleNames", new ArrayList<>(Arrays.asList("df_kyc")))
                .putExtra("bundleNames", new ArrayList<>(Arrays.asList("kyc_bundle")))
                .putExtra("loadingUI", 1);
        DynamicFeatureLoadingActivity_ activity = Robolectric.buildActivity(DynamicFeatureLoadingActivity_.class, intent).setup().get();
        AtomicInteger retries = new AtomicInteger();

        activity.showNetworkError(retries::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        AnnotatedNetworkErrorView errorView = (AnnotatedNetworkErrorView) content.getChildAt(0);
        assertEquals(activity.getString(com.beeasy.toppay.R.string.label_rn_network_error), errorView.tvErrorTitle.getText().toString());
        errorView.findViewById(com.beeasy.toppay.R.id.retryButton).performClick();
        assertEquals(1, retries.get());
    }
}
