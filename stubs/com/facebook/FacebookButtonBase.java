// Stand-in for the Facebook SDK (com.facebook.FacebookButtonBase): the base of the SDK's login and
// share buttons. A click goes to the button's own handler when a subclass set one, else to the
// listener the app set; a(button, view) is the SDK's shrunk click body that the app names. Taps are
// not logged (no Facebook server here).
package com.facebook;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public abstract class FacebookButtonBase extends Button {
    private View.OnClickListener internalOnClickListener;
    private View.OnClickListener externalOnClickListener;

    protected FacebookButtonBase(Context context) {
        super(context);
        super.setOnClickListener(v -> a(this, v));
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        externalOnClickListener = listener;
    }

    protected void setInternalOnClickListener(View.OnClickListener listener) {
        internalOnClickListener = listener;
    }

    public static void a(FacebookButtonBase button, View view) {
        if (button.internalOnClickListener != null) {
            button.internalOnClickListener.onClick(view);
        } else if (button.externalOnClickListener != null) {
            button.externalOnClickListener.onClick(view);
        }
    }
}
