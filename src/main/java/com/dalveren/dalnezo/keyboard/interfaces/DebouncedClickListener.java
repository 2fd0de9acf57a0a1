/*
 * Click listener type whose implementations share one static map of last click times.
 */
package com.dalveren.dalnezo.keyboard.interfaces;

import android.view.View;

import java.util.HashMap;

public interface DebouncedClickListener extends View.OnClickListener {
    HashMap lastClickTimes = new HashMap(8);
}
