package com.dalveren.app.errorhandler.dialog

/**
 * One row of the issue-report option list. [type] is the adapter's view type: 1 for the title
 * row, 2 for an option row.
 */
sealed class OptionDialog(val type: Int) {

    /** The list's heading, shown with a cancel button. */
    class Title(val message: String?) : OptionDialog(1)

    /**
     * A selectable option at [index]; [cancelable] shows its check icon and [dismissible] its
     * divider.
     */
    class Item(
        val message: String?,
        val index: Int,
        val cancelable: Boolean,
        val dismissible: Boolean,
    ) : OptionDialog(2)
}
