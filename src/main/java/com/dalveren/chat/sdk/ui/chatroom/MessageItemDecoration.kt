/*
 * Computes the offsets for each row in a RecyclerView backed by an ItemListAdapter, and throws for
 * any other adapter. For a ChatRoomMessage, left and right padding come from a per-status spacing
 * table or a status and recall rule. Both stay zero when the host enables DRE for that status. Top
 * padding is added only for status 103. Bottom padding is large at breaks and grouped otherwise;
 * any other item gets zero on all sides.
 */
package com.dalveren.chat.sdk.ui.chatroom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview.ItemListAdapter
import com.dalveren.chat.sdk.ui.util.DimenConstants

/**
 * This decorator dynamically add spacing to between message items.
 */
class MessageItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Lazily built from DefaultSpacingProvider: SPACING_STANDARD on left and right, with no top or
     * bottom override.
     */
    private val defaultSpacing by lazy(DefaultSpacingProvider)
    /**
     * Only status 1093 has an entry; every other status falls through to the computed rules below.
     */
    private val typeSpacingMap: Map<Int, Spacing>
            by lazy {
                mapOf(
                    1093 to defaultSpacing
                )
            }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (parent.adapter !is ItemListAdapter<*>) {
            throw Exception("Adapter type is not supported")
        }

        val itemListAdapter = parent.adapter as ItemListAdapter<*>
        val position = parent.getChildAdapterPosition(view)
        val item = itemListAdapter.getItem(position)
        // Used only for the bottom-spacing decision; at position 0 the adapter is asked for index
        // -1.
        val previousItem = itemListAdapter.getItem(position - 1)

        // Items that are not ChatRoomMessage keep all four offsets at zero.
        var leftSpacing = 0
        var rightSpacing = 0
        var topSpacing = 0
        var bottomSpacing = 0

        if (item is ChatRoomMessage) {
            val type = item.status
            val spacing = typeSpacingMap[type]

            // Left, right
            val dreEnabled = com.dalveren.chat.sdk.dre.DreConstants.host?.enableDREForType(item.status) ?: false
            if (dreEnabled) {
                // ignore padding
            } else if (spacing?.leftSpacing != null && spacing.rightSpacing != null) {
                leftSpacing = spacing.leftSpacing
                rightSpacing = spacing.rightSpacing
            } else {
                // Example: a recallable message with status 5 gets SPACING_STANDARD on both sides;
                // statuses 9 and 100 to 102, or non-recallable messages, get SPACING_SMALL.
                leftSpacing = if (item.status != 9 && item.status != 100 &&
                    item.status != 101 && item.status != 102 &&
                    item.isRecallable) {
                    DimenConstants.SPACING_STANDARD
                } else {
                    DimenConstants.SPACING_SMALL
                }
                rightSpacing = leftSpacing
            }

            // Top
            topSpacing = spacing?.topOverride
                    ?: if (type == 103 &&
                            position <= itemListAdapter.itemCount - 1) {
                        DimenConstants.SPACING_QUARTER
                    } else {
                        0
                    }

            // Bottom
            bottomSpacing = spacing?.bottomOverride ?: when {
                // Breaks get SPACING_LARGE: a deleted message, a non-message or deleted
                // predecessor, or status 1093 on either message.
                item.isDeleted -> {
                    DimenConstants.SPACING_LARGE
                }
                previousItem !is ChatRoomMessage -> {
                    DimenConstants.SPACING_LARGE
                }
                previousItem.isDeleted || type == 1093 ||
                    previousItem.status == 1093 -> {
                    DimenConstants.SPACING_LARGE
                }
                else -> {
                    DimenConstants.SPACING_GROUPED
                }
            }
        }

        // Indexed assignment calls Rect.set(left, top, right, bottom).
        outRect[leftSpacing, topSpacing, rightSpacing] = bottomSpacing
    }

    class Spacing(
        val leftSpacing: Int? = null,
        val rightSpacing: Int? = null
    ) {
        /**
         * Both overrides are fixed at null, so top and bottom always come from the computed rules.
         */
        val topOverride: Int? = null
        val bottomOverride: Int? = null
    }

    object DefaultSpacingProvider : Function0<Spacing> {
        override fun invoke(): Spacing {
            return Spacing(DimenConstants.SPACING_STANDARD, DimenConstants.SPACING_STANDARD)
        }
    }
}
