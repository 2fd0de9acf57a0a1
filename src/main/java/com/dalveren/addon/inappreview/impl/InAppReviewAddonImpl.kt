/*
 * Adapts the app-side InAppReviewAddon to this module's InAppReviewAddon base class.
 */
package com.dalveren.addon.inappreview.impl

import com.dalveren.app.inappreview.addon.InAppReviewAddon

class InAppReviewAddonImpl(
    provider: InAppReviewAddon
) : com.dalveren.addon.inappreview.InAppReviewAddon(provider)
