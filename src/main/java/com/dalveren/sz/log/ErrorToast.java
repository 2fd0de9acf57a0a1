/*
 * Shows a caught error as a long toast whose custom view holds the message, the stack trace and a
 * Details button that opens ErrorInfoActivity. Before showing, it reaches into the toast's
 * internal window parameters by reflection so the toast spans the full width and can take taps.
 */
package com.dalveren.sz.log;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beeasy.toppay.R;

import java.lang.reflect.Field;

public final class ErrorToast {
    public Context context;

    public ErrorToast(Context context) {
        this.context = context;
    }

    public final void showToast(final String stackTrace, final String msg) {
        LayoutInflater inflater = (LayoutInflater)
                context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.szlog_notify, null);
        ((TextView) view.findViewById(R.id.msg_id)).setText("内部被捕获异常：" + msg);
        ((TextView) view.findViewById(R.id.stacktrace_id)).setText(stackTrace);
        // Each call builds a new Toast and view, so nothing but the context is kept between calls.
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);

        ((Button) view.findViewById(R.id.detail_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorInfoActivity.start(context, msg, stackTrace);
                toast.cancel();
            }
        });

        // If any field is missing or inaccessible, the failure is ignored and the toast shows with
        // its default window parameters.
        try {
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object mTN = tnField.get(toast);
            if(mTN != null){
                Field mParamsField = mTN.getClass().getDeclaredField("mParams");
                mParamsField.setAccessible(true);
                Object mParams = mParamsField.get(mTN);
                if (mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mParams;
                    // The assignment replaces every flag the toast had set, leaving only these
                    // two. A not-touchable flag, which would stop the Details button from
                    // receiving taps, is therefore left off.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Throwable e) {

        }

        toast.show();
    }
}
