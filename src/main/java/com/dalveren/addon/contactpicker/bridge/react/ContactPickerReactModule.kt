/*
 * React module helper that holds a ContactPicker plus a nullable callback slot, initially null,
 * typed for a promise resolver of ApiResult<PickContactData>.
 */
package com.dalveren.addon.contactpicker.bridge.react

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.contactpicker.ContactPicker
import com.dalveren.addon.contactpicker.proto.PickContactData
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class ContactPickerReactModule(
    val provider: ContactPicker,
) : ModuleHelper() {
    var callback: PromiseResolver2<ApiResult<PickContactData>>? = null
}
