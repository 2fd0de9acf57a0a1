package com.dalveren.react.sdkv2.bridge.modules.ui.datepicker;

import android.app.Activity;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.protocol.DatePickerOption;
import com.dalveren.react.sdkv2.bridge.protocol.DatePickerResult;
import com.dalveren.react.sdkv2.bridge.protocol.TimePickerOption;
import com.dalveren.react.sdkv2.bridge.protocol.TimePickerResult;

/**
 * The page's side of the date picker module (GADatePicker): the host app shows the date or time
 * picker over the page's activity and answers through the callback it is given.
 */
public abstract class BaseDatePickerHelper extends ModuleHelper {

    public abstract void showDatePicker(Activity activity, DatePickerOption option, PromiseCallback<DatePickerResult> callback);

    public abstract void showTimePickerDialog(Activity activity, TimePickerOption option, PromiseCallback<TimePickerResult> callback);
}
