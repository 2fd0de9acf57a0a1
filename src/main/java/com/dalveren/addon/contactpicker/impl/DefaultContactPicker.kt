/*
 * Adds no members of its own, so all behaviour comes from AbstractContactPickerProvider wrapping
 * the given ContactPicker.
 */
package com.dalveren.addon.contactpicker.impl

import com.dalveren.addon.contactpicker.AbstractContactPickerProvider
import com.dalveren.addon.contactpicker.ContactPicker

class DefaultContactPicker(provider: ContactPicker) : AbstractContactPickerProvider(provider)
