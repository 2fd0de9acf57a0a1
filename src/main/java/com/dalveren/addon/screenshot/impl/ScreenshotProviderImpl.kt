/*
 * Exposes ScreenshotFeature under this name and passes the controller straight to its constructor.
 */
package com.dalveren.addon.screenshot.impl

import com.dalveren.addon.screenshot.ScreenshotController
import com.dalveren.addon.screenshot.ScreenshotFeature

class ScreenshotProviderImpl(
    provider: ScreenshotController
) : ScreenshotFeature(provider)
