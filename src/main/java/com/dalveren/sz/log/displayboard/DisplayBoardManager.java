/*
 * Shows recent log lines in a small floating RecyclerView added directly to the window manager,
 * only when a feature flag is on and isDebugBuild accepts the context. show builds and attaches
 * the view, first removing any earlier one. appendLine then puts each new line at the top of its
 * LogLinesAdapter and scrolls there. Both methods depend on the singleton's recyclerView and
 * windowManager, so appendLine does nothing until show has succeeded.
 */
package com.dalveren.sz.log.displayboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.dalveren.app.sdk.modules.FeatureFlagHelper;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sz.log.SZLogger;

public final class DisplayBoardManager {
    public static DisplayBoardManager instance;
    public RecyclerView recyclerView;
    public WindowManager windowManager;

    public static int dpToPx(Context context, float f) {
        // Scales dp by display density and adds 0.5 before Math.round: 300 dp at density 2.0 gives
        // round(600.5) = 601 px.
        return Math.round((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static DisplayBoardManager getInstance() {
        if (instance == null) {
            instance = new DisplayBoardManager();
        }
        return instance;
    }

    public static boolean isDebugBuild(Context context) {
        // Either a package name ending in ".int" or a set bit in the application flags counts; a
        // failure while reading the flags is logged and treated as unset.
        boolean zEndsWith = context.getPackageName().endsWith(".int");
        boolean z = false;
        try {
            if ((context.getApplicationInfo().flags & 2) != 0) {
                z = true;
            }
        } catch (Exception e) {
            Logger.e("DisplayBoardManager", new Object[]{"isLoggable: ", e});
        }
        return zEndsWith || z;
    }

    public final void appendLine(String str) {
        // only when the board's feature flag is on
        if (SdkRegistry.modules != null && SdkRegistry.modules.shopeeModule != null && FeatureFlagHelper.isFeatureEnabled("a4653ea49e0f3c4dcfd1b469f720b94b2c6e9080d990f3a6cf6ffd20497b9b99")
                && this.recyclerView != null && isShowing() && this.windowManager != null && this.recyclerView.getAdapter() != null && (this.recyclerView.getAdapter() instanceof LogLinesAdapter)) {
            LogLinesAdapter logLinesAdapter = (LogLinesAdapter) this.recyclerView.getAdapter();
            // The newest line goes to index 0, so the board reads newest first; nothing here
            // removes older lines.
            logLinesAdapter.items.add(0, str);
            logLinesAdapter.notifyItemInserted(0);
            // Keeps the line just inserted in view.
            this.recyclerView.scrollToPosition(0);
        }
    }

    public final boolean isShowing() {
        View view = this.recyclerView;
        // True when a view exists whose context passes isDebugBuild; it does not check whether the
        // view is still attached to the window.
        return (view == null || view.getContext() == null || !isDebugBuild(this.recyclerView.getContext())) ? false : true;
    }

    public final void show(Context context) {
        // only when the board's feature flag is on
        if (SdkRegistry.modules != null && SdkRegistry.modules.shopeeModule != null && FeatureFlagHelper.isFeatureEnabled("a4653ea49e0f3c4dcfd1b469f720b94b2c6e9080d990f3a6cf6ffd20497b9b99")
                && isDebugBuild(context)) {
            try {
                // An earlier board is removed before a new one is built, so repeated show calls
                // leave only one view attached.
                if (this.recyclerView != null && this.windowManager != null && this.recyclerView.isAttachedToWindow()) {
                    this.windowManager.removeView(this.recyclerView);
                }
                // The window manager is looked up again from the given context on each call.
                this.windowManager = (WindowManager) context.getSystemService("window");
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // The board has a fixed size of 300 by 200 dp, offset by 60 dp on y.
                layoutParams.width = dpToPx(context, 300.0f);
                layoutParams.height = dpToPx(context, 200.0f);
                layoutParams.y = dpToPx(context, 60.0f);
                layoutParams.gravity = 8388659;
                layoutParams.flags = 40;
                layoutParams.type = 1000;
                // A fresh view and adapter are created each time, so lines shown earlier are
                // dropped.
                this.recyclerView = new RecyclerView(context);
                this.recyclerView.setBackground(new ColorDrawable(-1));
                this.recyclerView.setAdapter(new LogLinesAdapter());
                this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // With item animations off, frequent inserts at the top appear at once.
                this.recyclerView.setItemAnimator(null);
                this.windowManager.addView(this.recyclerView, layoutParams);
            } catch (Throwable th) {
                // Failures while building or adding the view are logged through SZLogger.error
                // rather than thrown.
                SZLogger.error(th.getMessage());
            }
        }
    }
}
