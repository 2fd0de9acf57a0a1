/*
 * Input field rule that accepts a string only when the phone-number formatter judges it valid, and
 * carries the localized invalid-phone message for rejected input.
 */
package com.dalveren.app.ui.auth2.validator;

import android.content.Context;

import com.beeasy.toppay.R;
import com.dalveren.app.util.PhoneNumberFormatter;
import com.dalveren.design.edittext.ValidationRule;

import org.jetbrains.annotations.NotNull;

public final class PhoneNumberValidator extends ValidationRule {
    public PhoneNumberValidator(@NotNull Context context) {
        super(context.getString(R.string.login_with_phone_page_error_msg_invalid_phone_number));
    }

    @Override
    public final boolean isValid(@NotNull String input) {
        return PhoneNumberFormatter.isPhoneNumberValid(input.toString());
    }
}
