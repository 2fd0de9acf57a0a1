/*
 * Keeps one custom keyboard view per activity and places it at the bottom of the activity's
 * content frame when an input needs it. showKeyboard gets the view through getOrCreateKeyboard,
 * measures its height once, attaches and binds it on first use, and calls the activity's
 * KeyboardShowListener when the gap below the content is smaller than that height. dismiss hides
 * and unbinds the view, and calls the listener again if an offset was recorded. The measured
 * height and the offset are single fields on the process-wide instance from getInstance, so every
 * activity shares them. Static helpers test touches against a view's screen bounds, find the
 * focused input, and estimate a keyboard height from dimension resources.
 */
package com.dalveren.dalnezo.keyboard.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.keyboard.arraytextview.ArrayTextViewListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public final class KeyboardManager {

    /**
     * Keyboards keyed by activity.toString(); the values are weak, so a collected view leaves its
     * key behind and getOrCreateKeyboard builds a new view for it.
     */
    public  HashMap<String, WeakReference<KeyboardView>> keyboardViews = new HashMap<>();
    /**
     * Listeners looked up by the same activity string key; an activity with no entry gets no
     * offset recorded in showKeyboard and no callback from either showKeyboard or dismiss.
     */
    public  HashMap<String, KeyboardShowListener> styles = new HashMap<>();
    /**
     * Views registered through attachViews; cleared references are never removed from the set.
     */
    public  final HashSet<WeakReference<View>> weakViews = new HashSet<>();
    public static volatile KeyboardManager instance;
    /**
     * Measured keyboard height in pixels; -1 until showKeyboard first measures, and any value at
     * or below zero makes it measure again.
     */
    public int keyboardHeight = -1;
    /**
     * Integer.MIN_VALUE means no offset is in effect; showKeyboard sets it when it notifies a
     * listener and dismiss resets it after notifying, so repeated showKeyboard calls notify only
     * once until the next dismiss.
     */
    public int offsetHeight = Integer.MIN_VALUE;

    @NonNull
    public final KeyboardView getOrCreateKeyboard(@NonNull Activity activity) {
        // A cache miss and a cleared reference both lead to a fresh view being built and stored
        // under this key.
        WeakReference<KeyboardView> weakReference = keyboardViews.get(activity.toString());
        KeyboardView keyboardView;
        if (weakReference == null || weakReference.get() == null) {
            keyboardView = new KeyboardView(activity, true);
            WeakReference<KeyboardView> weakReference2 = new WeakReference<>(keyboardView);
            keyboardViews.put(activity.toString(), weakReference2);
            // Starting INVISIBLE lets KeyboardView.show, which acts only from INVISIBLE, animate
            // it in; this runs before any runnable the constructor posted.
            keyboardView.setVisibility(View.INVISIBLE);
        } else {
            keyboardView = weakReference.get();
        }
        return keyboardView;
    }

    public final void dismiss(Activity activity) {
        if (activity == null) {
            return;
        }

        // An activity without a keyboard is allowed; only the listener step below then runs.
        WeakReference<KeyboardView> weakReference = keyboardViews.get(activity.toString());
        KeyboardView bcKeyboardView = null;
        if (weakReference != null && weakReference.get() != null) {
            bcKeyboardView = weakReference.get();
        }

        KeyboardShowListener style = styles.get(activity.toString());
        // The listener is notified only if showKeyboard recorded an offset, and the offset is
        // cleared only when a listener exists.
        if (offsetHeight != Integer.MIN_VALUE) {
            if (style != null) {
                style.onKeyboardShown();
                offsetHeight = Integer.MIN_VALUE;
            }
        }

        if (bcKeyboardView != null) {
            bcKeyboardView.hide();
            // The view is only hidden and unbound here; it stays attached to its parent.
            bcKeyboardView.mInputView = null;
            bcKeyboardView.mNumberView.boundView = null;
        }
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock makes concurrent first calls create one instance.
     */
    public static KeyboardManager getInstance() {
        if (instance == null) {
            synchronized (KeyboardManager.class) {
                if (instance == null) {
                    instance = new KeyboardManager();
                }
            }
        }

        return instance;
    }

    public final KeyboardView showKeyboard(Activity activity, View contentView, String confirmKey) {
        if (activity != null) {
            // android.R.id.content is the activity's content FrameLayout, so the BOTTOM gravity
            // below pins the keyboard to its lower edge.
            FrameLayout decorView = activity
                    .findViewById(android.R.id.content);
            KeyboardView keyboardView = getOrCreateKeyboard(activity);
            // UNSPECIFIED specs give the view's natural height; the result is cached on the
            // singleton and reused for every activity.
            if (keyboardHeight <= 0) {
                keyboardView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                keyboardHeight = keyboardView.getMeasuredHeight();
            }
            // Attaching and binding contentView happen only on the call that finds the view
            // without a parent.
            if (keyboardView.getParent() == null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                decorView.addView(keyboardView, layoutParams);
                keyboardView.bindInputView(contentView);
            }

            if(confirmKey != null){
                keyboardView.setConfirmKeyText(confirmKey);
            }

            // Both rects are in window coordinates, so their bottoms compare directly.
            Rect contentRect = getViewRect(contentView);
            Rect rect = getViewRect(decorView);
            KeyboardShowListener style = styles.get(activity.toString());
            if (offsetHeight == Integer.MIN_VALUE) {
                // Example: decor bottom 2000, content bottom 1800 and keyboardHeight 600 give a
                // gap of 200, less than 600, so offsetHeight becomes 200 - 600 = -400 and the
                // listener is called; without a listener nothing is recorded.
                if ((rect.bottom - contentRect.bottom) < keyboardHeight) {
                    if (style != null) {
                        offsetHeight = rect.bottom - contentRect.bottom
                                - keyboardHeight;
                        style.onKeyboardShown();
                    }
                }
            }
            keyboardView.show();
            return keyboardView;
        }
        return null;
    }

    /**
     * Compares raw screen coordinates with getLocationOnScreen bounds; edges count as inside, and
     * a null view counts as outside, returning true.
     */
    public static boolean isTouchOutside(View view, MotionEvent motionEvent) {
        if (view == null) {
            return true;
        }
        float x = motionEvent.getRawX();
        float y = motionEvent.getRawY();

        int[] originPositions = {0, 0};
        view.getLocationOnScreen(originPositions);

        int left = originPositions[0];
        int top = originPositions[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();

        boolean touchSpecialView = left <= x && x <= right && top <= y && y <= bottom;
        return !touchSpecialView;
    }

    /**
     * Returns the window's focused view only when it is an EditText or implements
     * ArrayTextViewListener; otherwise, or with no activity or window, returns null.
     */
    public static View findFocusedInput(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            View view = activity.getWindow().getDecorView().findFocus();
            boolean ret = view != null
                    && (view instanceof EditText || view instanceof ArrayTextViewListener);
            return ret ? view : null;
        }
        return null;
    }

    public interface KeyboardShowListener {
        void onKeyboardShown();
    }

    /**
     * Estimates the height from the screen width and dimension resources, then divides by display
     * density and rounds to the nearest whole number.
     */
    public static int getKeyboardHeight(Activity activity) {
        int KEYBOARD_NUM_ITEM_HEIGHT = 0;

        final int NORMAL_SPACING = (int) activity.getResources().getDimension(R.dimen.ssp_bc_keyboard_normal_item_spacing);
        activity.getResources().getDimension(R.dimen.ssp_bc_keyboard_toolbar_item_vertical_margin);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int screenSpan = wm.getDefaultDisplay().getWidth();

        int PADDING_TOP = (int) activity.getResources().getDimension(R.dimen.ssp_bc_keyboard_padding_top_padding);
        int PADDING_BOTTOM = (int) activity.getResources().getDimension(R.dimen.ssp_bc_keyboard_padding_bottom_padding);
        KEYBOARD_NUM_ITEM_HEIGHT = (int) activity.getResources().getDimension(R.dimen.ssp_bc_keyboard_num_item_vertical_spacing);

        int ITEM_HEIGHT = 0;
        // Example: width 1080 px and spacing 20 px give (1080 - 100) / 4 = 245 px per item, and
        // 245 * 51 / 86 = 145 px item height after integer division.
        int ITEM_WIDTH =0 + (screenSpan - NORMAL_SPACING * 5) / 4;
        ITEM_HEIGHT = ITEM_WIDTH * 51 / 86;
        // Four item rows, both paddings and three vertical spacings; with 145 px items, 10 px
        // paddings and 8 px spacings this is 580 + 20 + 24 = 624 px.
        int height = 0 + 4 * ITEM_HEIGHT
                + PADDING_BOTTOM + PADDING_TOP + KEYBOARD_NUM_ITEM_HEIGHT * 3;

        // Adding .5f before the int cast rounds to nearest: 624 px at density 2.75 gives 226.9 +
        // 0.5 = 227.4, cast to 227.
        height = (int) (height/ activity.getResources().getDisplayMetrics().density + .5f);
        return height;
    }

    /**
     * Bounds in window coordinates via getLocationInWindow, unlike isTouchOutside, which uses
     * screen coordinates.
     */
    public static Rect getViewRect(View view) {
        int[] originPositions = {0, 0};
        view.getLocationInWindow(originPositions);

        int left = originPositions[0];
        int top = originPositions[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();

        return new Rect(left, top, right, bottom);
    }

    /**
     * Registers input views that the custom keyboard serves, so containsView finds them. Views are
     * held weakly; one already registered is not added twice.
     */
    public final void attachViews(@NonNull View... views) {
        for (View view : views) {
            if (!containsView(view)) {
                weakViews.add(new WeakReference<>(view));
            }
        }
    }

    /**
     * Compares by identity; cleared references never match, and every call walks the whole set,
     * including cleared entries.
     */
    public final boolean containsView(@NonNull View view) {
        for (WeakReference<View> weakView : weakViews) {
            if (weakView.get() == view) {
                return true;
            }
        }
        return false;
    }
}
