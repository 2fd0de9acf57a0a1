/*
 * Mutable holder that splits ViewInfo entries into loaded and unloaded lists.
 */
package com.dalveren.luban.api.fullload

import com.dalveren.luban.common.lcp.ViewInfo

class ViewLoadState(
    var loadedViews: List<ViewInfo>,
    var unloadedViews: List<ViewInfo>
)
