/*
 * Shows the floating view as its own window through WindowManager, as an overlay type chosen by
 * API level. The constructor sets the window type and fixed layout parameters. moveTo and
 * moveHorizontally then change layoutParams.x and y and push them with updateViewLayout. isShowing
 * pairs show with removeView so the view is added and removed only once each.
 */
package com.dalveren.livechat.chatcore.window;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public final class SystemWindow extends AbstractWindow {
    // 绘制窗口
    public WindowManager windowManager;
    // 窗口布局参数
    public WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    // 是否在显示
    public boolean isShowing = false;

    public SystemWindow(Context context) {
        // windowManager has no initializer, so this branch always runs during construction.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        this.windowManager = windowManager;

        // 根据版本设置 window类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            // Below API 24 the type depends on whether SYSTEM_ALERT_WINDOW is granted; without it
            // a toast window is used.
            boolean hasPermission = context.getPackageManager().checkPermission(
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }

        layoutParams.format = 1;
        layoutParams.flags = 0x00000008;
        // With TOP|START gravity, layoutParams.x and y are offsets from the top-left corner,
        // matching the left and top that the drag code passes in.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 移动窗口位置（横向）
     *
     * @param xPosition
     */
    @Override
    public void moveHorizontally(int xPosition) {
        if (view != null) {
            layoutParams.x = xPosition;
            // Only x changes; y keeps the value from the last moveTo.
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    /**
     * 移动窗口位置
     *
     * @param x x位置坐标
     * @param y y位置坐标
     */
    @Override
    public void moveTo(int x, int y) {
        if (view != null) {
            layoutParams.x = x;
            layoutParams.y = y;
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    /**
     * 移除窗口
     */
    @Override
    public void removeView() {
        // Removes only a view that show added and that is still attached with a parent; isShowing
        // is cleared before the call.
        if (isShowing && view.getWindowToken() != null && windowManager != null && view.getParent() != null) {
            isShowing = false;
            windowManager.removeView(view);
        }
    }

    /**
     * 显示窗口
     *
     * @param activity
     */
    @Override
    public void show(Activity activity) {
        // A second show while already showing, or a view already attached elsewhere, is ignored.
        if (isShowing || windowManager == null) return;
        if (view != null && view.getWindowToken() == null && view.getParent() == null) {
            // isShowing is set before addView and cleared if addView throws, so a failed add can
            // be retried while the exception still reaches the caller.
            isShowing = true;
            adjustForStatusBar(activity);
            try {
                windowManager.addView(view, layoutParams);
            } catch (RuntimeException e) {
                isShowing = false;
                throw e;
            }
        }
    }

    /**
     * 隐藏窗口（非移除）
     */
    @Override
    public void hideView() {
        // Unlike the move methods this has no null check, so view must be set before calling.
        view.setVisibility(View.GONE);
    }

    /**
     * 显示窗口（非移除）
     */
    @Override
    public void showView() {
        view.setVisibility(View.VISIBLE);
    }
}
