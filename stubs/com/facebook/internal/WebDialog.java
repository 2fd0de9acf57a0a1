// Stand-in for the Facebook SDK (com.facebook.internal.WebDialog): the SDK's dialog over a Facebook
// web page (no page loads here: there is no Facebook server). a(dialog, view) is the SDK's shrunk
// close-button click that the app names: it cancels the dialog.
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class WebDialog extends Dialog {
    public WebDialog(Context context) {
        super(context);
    }

    public static void a(WebDialog dialog, View view) {
        dialog.cancel();
    }
}
