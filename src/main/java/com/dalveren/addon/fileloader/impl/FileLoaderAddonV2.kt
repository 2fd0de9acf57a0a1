/*
 * Passes a FileLoaderResponder straight to ReactFileLoaderAddon and adds nothing, giving the
 * second file loader variant its concrete type.
 */
package com.dalveren.addon.fileloader.impl

import com.dalveren.addon.fileloader.ReactFileLoaderAddon
import com.dalveren.app.react.modules.app.fileloader.FileLoaderResponder

class FileLoaderAddonV2(provider: FileLoaderResponder) : ReactFileLoaderAddon(provider)
