/*
 * Exposes the first-generation date and time pickers to JavaScript under the module name
 * GADatePicker. Both calls are delegated to the SDK base class, with DatePickerHelper supplied as
 * the helper that shows the dialogs.
 */
package com.dalveren.app.react.modules.ui.datepicker;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.react.sdk.activity.ReactHostActivity;

@ReactModule(name = "GADatePicker")
public class DatePickerModule extends com.dalveren.react.sdk.bridge.modules.ui.datepicker.DatePickerModule {

    @Override
    public DatePickerHelper initHelper(ReactHostActivity activity) {
        return new DatePickerHelper();
    }

    public DatePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @ReactMethod
    public void show(int requestId, String option, Promise promise) {
        super.show(requestId, option, promise);
    }

    @Override
    @ReactMethod
    public void showTimePicker(int requestId, String option, Promise promise) {
        super.showTimePicker(requestId, option, promise);
    }
}
