/*
 * Exposes the second-generation date and time pickers to JavaScript under GADatePicker, the same
 * module name DatePickerModule uses. Both calls are delegated to the SDK v2 base class, with
 * DatePickerHelperV2 as the helper.
 */
package com.dalveren.app.react.modules.ui.datepicker;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.dalveren.react.sdk.activity.ReactHostActivity;

@ReactModule(name = "GADatePicker")
public class DatePickerModuleV2 extends com.dalveren.react.sdkv2.bridge.modules.ui.datepicker.DatePickerModule {

    @Override
    public DatePickerHelperV2 initHelper(ReactHostActivity activity) {
        return new DatePickerHelperV2();
    }

    public DatePickerModuleV2(ReactApplicationContext reactContext) {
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
