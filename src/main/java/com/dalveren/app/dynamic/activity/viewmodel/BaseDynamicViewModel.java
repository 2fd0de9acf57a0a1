/*
 * Holds the state of one dynamic page and fills it from the launching Intent. parseIntent reads
 * the page id and raw params, builds the page tracker, parses the params into bundleProps and
 * stores them in the page's JsonCache under "props". prepareScreenProperty then publishes screen
 * sizes into DynamicEngine under the same page id, so it should run after parseIntent; until then
 * pageId is still the empty default.
 */
package com.dalveren.app.dynamic.activity.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.camera.core.impl.utils.b_2;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.dalveren.app.dynamic.utils.DynamicFlag;
import com.dalveren.app.ui.home.native_home.model.home.HomeTemplate;
import com.dalveren.app.util.theme.ThemeManager;
import com.dalveren.sdk.util.GsonHolder;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.dynamic.DynamicEngine;
import com.ixbevo.dynamic.ExtJsonData;
import com.ixbevo.dynamic.data.JsonCache;
import text.LogHelper;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public class BaseDynamicViewModel extends ViewModel {
    /**
     * Never null: parseIntent turns a missing "pageId" extra into the empty string, and every
     * per-page store here is keyed by it.
     */
    @NotNull
    public String pageId = "";
    @NotNull
    public List<HomeTemplate> pageItems =  CollectionsKt.emptyList();
    public ExtJsonData dynamicPage;
    /**
     * Starts as an empty object and is replaced only when params parse; on a parse failure it
     * keeps its earlier value.
     */
    @NotNull
    public JsonObject bundleProps = new JsonObject();
    public DynamicFlag pageTracker;
    public String params;
    /**
     * Cleared by the refresh success and error tasks; volatile so a write from one thread is seen
     * by reads on another.
     */
    public volatile boolean refreshing;

    // Hook for subclasses to publish extra page properties
    public void onPrepareScreen(@NotNull Context context) {
    }

    public final void setScreenProperty(int value, String key) {
        DynamicEngine.putInt(value, this.pageId, key);
    }

    public final void parseIntent(@NotNull Intent intent) {
        String pageIdExtra = intent.getStringExtra("pageId");
        String value;
        if (pageIdExtra == null) {
            value = "";
        } else {
            value = pageIdExtra;
        }

        this.pageId = value;
        this.params = intent.getStringExtra("params");
        Logger2.info("DynamicBaseActivity", "parseIntent params: " + this.params);
        this.pageTracker = new DynamicFlag(this.pageId);
        // Null or empty params leave bundleProps and the cache untouched.
        if (!LogHelper.isNullOrEmpty(this.params)) {
            // Any Throwable, including malformed JSON, is only logged, and then nothing is written
            // to the cache.
            try {
                this.bundleProps = GsonHolder.gson.fromJson(this.params, JsonObject.class);
                JsonCache.Companion.getInstance(this.pageId).putValue("props", this.bundleProps);
            } catch (Throwable e) {
                Logger2.info("DynamicBaseActivity", "parseIntent parse params failure: " + this.params);
            }
        }

    }

    public final void prepareScreenProperty(@NotNull Context context) {
        // Width comes from the system display metrics, not from context; only the status bar
        // height uses context. These pixel floats are only logged.
        float screenWidth = (float) Resources.getSystem().getDisplayMetrics().widthPixels;
        float screenHeight = (float) b_2.o();
        float statusBarHeight = (float) ThemeManager.getInstance().getStatusBarHeight(context);

        int screenWidthDp = b_2.t(Resources.getSystem().getDisplayMetrics().widthPixels);
        int screenHeightDp = b_2.t(b_2.o());
        int statusBarHeightDp = b_2.t(ThemeManager.getInstance().getStatusBarHeight(context));
        String message = "prepareScreenProperty px screenWidth: " + screenWidth + ", screenHeight: " + screenHeight + ", statusBarHeight: " + statusBarHeight;
        Logger2.info("DynamicBaseActivity", message);
        message = "prepareScreenProperty dp screenWidthDp: " + screenWidthDp + ", screenHeightDp: " + screenHeightDp + ", statusBarHeight: " + statusBarHeightDp;
        Logger2.info("DynamicBaseActivity", message);
        // The integer values logged as dp are the ones published.
        this.setScreenProperty(screenWidthDp, "screenWidth");
        this.setScreenProperty(screenHeightDp, "screenHeight");
        this.setScreenProperty(statusBarHeightDp, "statusBarHeight");
        // The four safe-area insets are always published as 0.
        this.setScreenProperty(0, "safeAreaInsetsBottom");
        this.setScreenProperty(0, "safeAreaInsetsTop");
        this.setScreenProperty(0, "safeAreaInsetsLeft");
        this.setScreenProperty(0, "safeAreaInsetsRight");
    }
}
