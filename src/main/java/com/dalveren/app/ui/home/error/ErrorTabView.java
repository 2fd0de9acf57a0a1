package com.dalveren.app.ui.home.error;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.ixtefen.android.uikit.tab.cell.TabCellView;

/**
 * The cell shown in place of a tab whose own cell could not be built: a centred system-error
 * message. Its content is built in onFinishInflate, which callers run after construction.
 */
public class ErrorTabView extends TabCellView {

    public TextView messageView;

    public ErrorTabView(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (messageView == null) {
            messageView = new TextView(getContext());
            messageView.setGravity(Gravity.CENTER);
            messageView.setText(R.string.sp_system_error);
            addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
