/*
 * Extends BaseAttributes with string settings taken through the constructor, integer counters and
 * heights, an expanded flag, TextStyle and IconStyle objects, and three Gson JsonArray action
 * lists; it holds data only and has no methods.
 */
package com.ixbevo.dynamic.render.attributes

import com.google.gson.JsonArray
import com.ixbevo.dynamic.render.view.searchhistory.IconStyle
import com.ixbevo.dynamic.render.view.searchhistory.TextStyle

/**
 * Texts and icon sources default to empty strings, while the styles and JsonArray callbacks are nullable
 * and start null.
 */
class DeletableListAttributes(
    var dataSetName:String = "",
    var type:String = "",
    var title:String = "",
    var expandIconSrc:String = "",
    var collapseIconSrc:String = "",
    var deleteButtonSrc:String = "",
    var deleteTitle:String = "",
    var deleteNegativeText:String = "",
    var deletePositiveText:String = "",
    var deleteSuccessToastText:String = "",
): BaseAttributes()
{
    var maxDisplayItems = 0
    var expanded = false
    var collapseHeight = 0
    var expandHeight = 0
    var deleteIndex = 0
    var deleteCount = 0
    var deleteDuration = 0
    /**
     * headerView and footerView are typed TextStyle, itemAdapter and deleteListener IconStyle; all
     * four start null.
     */
    var headerView:TextStyle? = null
    var footerView:TextStyle? = null
    var itemAdapter: IconStyle? = null
    var deleteListener :IconStyle? = null
    /**
     * The three action arrays start null, so callers must check before iterating them.
     */
    var onExpand: JsonArray? = null
    var onCollapse: JsonArray? = null
    var onDelete: JsonArray? = null
}
