/*
 * Bridges one ActionDropDown's item clicks to the bar's dropDownItemClickListener, adding the
 * owning menu action's key.
 */
package com.dalveren.chat.sdk.ui.common

class DropDownItemForwarder(
    private val actionBar: ChatActionBar,
    private val dropDownAction: ChatActionBar.Action.DropDown,
) : ActionDropDown.DropDownItemListener {
    override fun onItemClick(itemKey: String) {
        actionBar.dropDownItemClickListener?.onDropDownItemClick(dropDownAction.key, itemKey)
    }
}
