// Stand-in for the React Native fork's ReactTextView (com.facebook.shopee.react): the native view of
// a Text, a plain AppCompatTextView; ReactViewPool builds it from a context.
package com.facebook.shopee.react.views.text;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class ReactTextView extends AppCompatTextView {
    public ReactTextView(Context context) {
        super(context);
    }
}
