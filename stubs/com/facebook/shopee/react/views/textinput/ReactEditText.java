// Stand-in for the React Native fork's com.facebook.shopee.react.views.textinput.ReactEditText: the native
// view of a JavaScript TextInput, a plain AppCompatEditText here (the host reads and edits its text and selection).
package com.facebook.shopee.react.views.textinput;

import android.content.Context;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatEditText;

import com.facebook.shopee.react.views.text.ReactForegroundColorSpan;
import com.facebook.shopee.react.views.text.ReactStrikethroughSpan;

public class ReactEditText extends AppCompatEditText {
    public ReactEditText(Context context) {
        super(context);
    }

    /** A text colour span repeats the view's own style when its colour is the view's current text colour. */
    public static boolean b(ReactEditText editText, ReactForegroundColorSpan span) {
        return span.getForegroundColor() == editText.getCurrentTextColor();
    }

    /** A strike-through span repeats the view's own style when the view already strikes its text through. */
    public static boolean f(ReactEditText editText, ReactStrikethroughSpan span) {
        return (editText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }
}
