/*
 * Builds a FilePickerAddon backed by a new FileChooserImpl.
 */
package com.dalveren.addon.filepicker.impl

import com.dalveren.addon.filepicker.FilePickerAddon
import com.dalveren.core.context.BaseContext

class FilePickerImpl(
    baseContext: BaseContext
) : FilePickerAddon(
    FileChooserImpl(baseContext)
)
