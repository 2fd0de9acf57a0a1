package com.dalveren.app.ui.common.passcode;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of one-digit passcode boxes. A digit typed into the current box is added to the passcode
 * and entry moves on to the next box; touching a box or pressing delete empties every box and
 * starts again at the first one (ClearPasscodeOnTouchListener, ClearPasscodeOnKeyListener).
 */
public class PasscodeView extends LinearLayout {
    public static final int PASSCODE_LENGTH = 6;

    public final List<PasscodeEditText> editTexts = new ArrayList<>();
    /**
     * The digits entered so far; box i shows the digit at i.
     */
    public final StringBuilder passcodeBuilder = new StringBuilder();
    /**
     * The box that takes the next digit.
     */
    public int currentIndex = 0;

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Emptying a box (the clear listeners) adds nothing.
            if (s.length() == 0 || currentIndex >= editTexts.size()) {
                return;
            }
            passcodeBuilder.append(s.charAt(s.length() - 1));
            currentIndex++;
            refresh();
        }
    };

    public PasscodeView(Context context) {
        this(context, null);
    }

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < PASSCODE_LENGTH; i++) {
            PasscodeEditText box = new PasscodeEditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            box.setTransformationMethod(PasswordTransformationMethod.getInstance());
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.addTextChangedListener(textWatcher);
            box.setOnTouchListener(new ClearPasscodeOnTouchListener(this, box));
            box.setOnKeyListener(new ClearPasscodeOnKeyListener(this, box));
            editTexts.add(box);
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Entry starts at the first box, with the keyboard up.
        post(new FocusFirstPasscodeRunnable(this));
    }

    /**
     * Shows the entered digits in their boxes and moves the focus to the box that takes the next
     * one.
     */
    public void refresh() {
        for (int i = 0; i < editTexts.size(); i++) {
            PasscodeEditText box = editTexts.get(i);
            String digit = i < passcodeBuilder.length() ? String.valueOf(passcodeBuilder.charAt(i)) : "";
            if (!digit.contentEquals(box.getText())) {
                box.removeTextChangedListener(textWatcher);
                box.setText(digit);
                box.addTextChangedListener(textWatcher);
            }
        }
        if (currentIndex < editTexts.size()) {
            editTexts.get(currentIndex).requestFocus();
        }
    }
}
