// Stand-in for rengwuxian's MaterialEditText (com.rengwuxian.materialedittext:library), which no registry serves:
// an AppCompatEditText whose r() (the library's validate()) checks the text against its validators and shows the
// first failing one's message as the error.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.rengwuxian.materialedittext.validation.b_2;

import java.util.ArrayList;
import java.util.List;

public class MaterialEditText extends AppCompatEditText {
    private final List<b_2> validators = new ArrayList<>();

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaterialEditText addValidator(b_2 validator) {
        validators.add(validator);
        return this;
    }

    /** Validates the text: true when every validator accepts it; otherwise the first failing message is shown. */
    public boolean r() {
        Editable text = getText();
        for (b_2 validator : validators) {
            if (!validator.a(text)) {
                setError(validator.b());
                return false;
            }
        }
        setError(null);
        return true;
    }
}
