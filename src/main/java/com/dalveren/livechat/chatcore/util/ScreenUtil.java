/*
 * Screen measurement helpers: the full display height in pixels and a dp-to-pixel conversion.
 */
package com.dalveren.livechat.chatcore.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtil {

	public static int getScreenHeight(Context context) {

		Display display = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int realHeight = metrics.heightPixels;

		try {
			Point size = new Point();
			// Called through reflection so that getRealSize is used only where the runtime
			// provides it.
			Display.class.getMethod("getRealSize", Point.class).invoke(display, size);
			realHeight = size.y;
		} catch (Exception e) {
			// getRealSize 不可用时沿用 DisplayMetrics 的高度
		}

		return realHeight;
	}

	public static float dpToPx(Context context, float valueInDp) {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Adds 0.5 so that truncating to int rounds to the nearest pixel: 10 dp at density 2.75
		// gives 27.5 + 0.5 = 28.0, which truncates to 28 px.
		return valueInDp * metrics.density + 0.5F;
	}
}
