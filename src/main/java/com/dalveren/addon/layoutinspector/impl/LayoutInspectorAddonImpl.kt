/*
 * Concrete addon wiring a LayoutInspectorProviderImpl, built from the given directory string, into
 * LayoutInspectorAddon.
 */
package com.dalveren.addon.layoutinspector.impl

import com.dalveren.addon.layoutinspector.LayoutInspectorAddon

class LayoutInspectorAddonImpl(inspectorResultLocationDirectory: String) : LayoutInspectorAddon(
    LayoutInspectorProviderImpl(inspectorResultLocationDirectory)
)
