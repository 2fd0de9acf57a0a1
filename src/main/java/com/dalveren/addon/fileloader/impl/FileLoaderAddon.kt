/*
 * Binds a FileLoaderResponder to the base FileLoaderAddon and adds no members of its own.
 */
package com.dalveren.addon.fileloader.impl

import com.dalveren.app.react.modules.app.fileloader.FileLoaderResponder

class FileLoaderAddon(provider: FileLoaderResponder) :
    com.dalveren.addon.fileloader.FileLoaderAddon(provider)
