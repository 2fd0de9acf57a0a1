/*
 * Builds a FilePickerAddonV2 backed by a new FileChooserImpl.
 */
package com.dalveren.addon.filepicker.impl

import com.dalveren.addon.filepicker.FilePickerAddonV2
import com.dalveren.core.context.BaseContext

class FilePickerBridgeImpl(
    baseContext: BaseContext
) : FilePickerAddonV2(
    FileChooserImpl(baseContext)
)
