package com.dalveren.leego.renderv3.vaf.virtualview.view.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A TextView that ends text cut by its line limit with an ellipsis, also over several lines.
 */
@SuppressLint("AppCompatCustomView")
public class EllipsizeTextView extends TextView {

    public EllipsizeTextView(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
