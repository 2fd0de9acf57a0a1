// Stand-in for React Native's com.facebook.react.views.textinput.ReactEditText: the native view of a
// JavaScript TextInput, a plain AppCompatEditText here (the host reads and edits its text and selection).
package com.facebook.react.views.textinput;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;

public class ReactEditText extends AppCompatEditText {
    public ReactEditText(Context context) {
        super(context);
    }
}
