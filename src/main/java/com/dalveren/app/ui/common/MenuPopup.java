/*
 * Builds a focusable popup with a black12 background and a black54 dim view. The popup does not
 * close on outside touches. The popup's dismissal is forwarded to an optional dismissListener.
 * PopupItemClickListener reads callback and popupWindow from here to report taps and then close
 * the menu.
 */
package com.dalveren.app.ui.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps;

import java.util.List;

public final class MenuPopup implements PopupWindow.OnDismissListener {
    static {
        int spacing = SampleTimestamps.constantI;
    }

    public PopupWindow.OnDismissListener dismissListener;
    public View dimView;
    public List<MenuItem> items;
    public PopupWindow popupWindow;
    public View anchorView;
    public final Context context;

    public MenuClickListener callback;

    public MenuPopup(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(this.context);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(o0.j(R.color.black12)));
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        // The popup reports its dismissal to this object, which relays it in onDismiss.
        this.popupWindow.setOnDismissListener(this);
        this.dimView = new View(this.context);
        this.dimView.setBackgroundColor(o0.j(R.color.black54));
    }

    @Override
    public final void onDismiss() {
        // With no dismissListener set, a dismissal does nothing further.
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    public interface MenuClickListener {

    }

    /**
     * One menu entry. index is the value reported to the page when the entry is tapped.
     */
    public static final class MenuItem {
        public int index;

        public String title;
    }
}
