/*
 * Holds a tooltip's text, style type, pointer direction, pointer placement and fade duration, read
 * from template properties under fixed integer keys. A model is built by create from a
 * PropertyCollection with the companion constants as defaults, or copied by the other create with
 * overrides taken from a PropertyMap. An existing model can also be changed in place by update. In
 * every path the pointer-position string goes through parsePointerPosition, which turns it into a
 * side plus a pixel offset converted from dp.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.tooltip

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

/**
 * Fields are var so that update can change them in place, while pointerPosition has no default and
 * must always be supplied by the caller.
 */
data class DREToolTipModel(
    var value: String = "",
    var type: String = TYPE_NORMAL,
    var pointerDirection: String = POINTER_DIRECTION_TOP,
    var pointerPosition: DREToolTipPointerPosition,
    var animationDuration: Int = FADE_IN_OUT_ANIMATION_DURATION
){
    /**
     * position names the side the offset is measured from; parsePointerPosition fills only that
     * side's offset and leaves the other null, except in the centered default where both are 0.
     */
    data class DREToolTipPointerPosition(
        val position: String = POINTER_POSITION_CENTER,
        val offsetToLeft: Int? = 0,
        val offsetToRight: Int? = 0
    )

    /**
     * Only keys present in map overwrite a field, and absent keys keep the current values; the
     * keys are the same ones both create overloads read.
     */
    fun update(map: PropertyMap) {
        map.getString(111972721)?.let {
            value = it
        }
        map.getString(178612932)?.let {
            type = it
        }
        map.getString(582041583)?.let {
            pointerDirection = it
        }
        map.getString(104895161)?.let {
            pointerPosition = parsePointerPosition(it)
        }
        /**
         * The integer is narrowed with toInt before being stored as milliseconds.
         */
        map.getInteger(-607295043)?.let {
            animationDuration = it.toInt()
        }
    }

    companion object {

        const val TYPE_NORMAL = "normal"
        const val TYPE_EMPHASIZED = "emphasized"
        const val POINTER_POSITION_LEFT = "left"
        const val POINTER_POSITION_RIGHT = "right"
        const val POINTER_POSITION_CENTER = "center"
        const val POINTER_DIRECTION_TOP = "top"

        const val POINTER_DIRECTION_BOTTOM = "bottom"

        const val FADE_IN_OUT_ANIMATION_DURATION = 250

        /**
         * Null, empty or "center" gives the centered default; a bare integer or a two-part comma
         * string gives a left or right offset; anything else, or any thrown error, also gives the
         * centered default.
         */
        private fun parsePointerPosition(value: String?): DREToolTipPointerPosition {
            try {
                if (value.isNullOrEmpty() || POINTER_POSITION_CENTER == value) {
                    return DREToolTipPointerPosition()
                }

                var position = POINTER_POSITION_LEFT
                var offsetToLeft: Int? = null
                var offsetToRight: Int? = null
                // A bare integer such as "12" means left with offsetToLeft = dpToPx(12f) in
                // pixels; negative numbers parse too.
                var left = value.toIntOrNull()
                if (left != null) {
                    offsetToLeft = GXSize.dpToPx(left.toFloat()).toInt()
                    return DREToolTipPointerPosition(
                        position = position,
                        offsetToLeft = offsetToLeft,
                        offsetToRight = offsetToRight
                    )
                }

                if (value.contains(",")) {
                    val list = value.split(",")
                    if (list.size == 1) {
                        left = list[0].toIntOrNull()
                        return DREToolTipPointerPosition(
                            position = POINTER_POSITION_LEFT,
                            offsetToLeft = left,
                            offsetToRight = offsetToRight
                        )
                    } else if (list.size == 2) {
                        // With two parts, the side is left unless the first part is literally
                        // "null"; e.g. "8,4" gives left with dpToPx(8), ignoring the 4.
                        val isLeft = list[0] != "null"
                        // The first part is not trimmed, so "8 ,4" fails to parse and falls back
                        // to an offset of 0.
                        left = list[0].toIntOrNull()
                        // The second part is trimmed, so "null, 4" gives right with offsetToRight
                        // = dpToPx(4).
                        val right = list[1].trim().toIntOrNull()

                        if (isLeft) {
                            position = POINTER_POSITION_LEFT
                            offsetToLeft = left?.let { GXSize.dpToPx(it.toFloat()).toInt() } ?: 0
                            return DREToolTipPointerPosition(
                                position = position,
                                offsetToLeft = offsetToLeft,
                                offsetToRight = offsetToRight
                            )
                        } else {
                            position = POINTER_POSITION_RIGHT
                            offsetToRight = right?.let { GXSize.dpToPx(it.toFloat()).toInt() } ?: 0

                            return DREToolTipPointerPosition(
                                position = position,
                                offsetToLeft = offsetToLeft,
                                offsetToRight = offsetToRight
                            )
                        }
                    }
                }

                // Three or more comma parts, or any other non-numeric text, reach this centered
                // default.
                return DREToolTipPointerPosition()
            } catch (t: Throwable) {

                return DREToolTipPointerPosition()
            }
        }

        /**
         * A missing pointer-position key passes null to parsePointerPosition, which yields the
         * centered default.
         */
        fun create(data: PropertyCollection): DREToolTipModel {
            return DREToolTipModel(
                value = data.getString(111972721) ?: "",
                type = data.getString(178612932) ?: TYPE_NORMAL,
                pointerDirection = data.getString(582041583)
                    ?: POINTER_DIRECTION_TOP,
                pointerPosition = parsePointerPosition(data.getString(104895161)),
                animationDuration = data.getInteger(-607295043)?.toInt()
                    ?: FADE_IN_OUT_ANIMATION_DURATION
            )
        }

        /**
         * Creates a new instance of [DREToolTipModel] from [it], taking the values present
         * in [extendCssData] in place of the original ones. The original instance is not changed.
         *
         * @param it            The original model to base the new instance on.
         * @param extendCssData A map of properties to override in the new instance.
         *
         * @return A new instance of [DREToolTipModel] with the desired changes.
         */
        fun create(it: DREToolTipModel, extendCssData: PropertyMap): DREToolTipModel {
            // When the override map lacks a pointer position, the original's position object is
            // shared, which is harmless since its fields are val.
            return DREToolTipModel(
                value = extendCssData.getString(111972721) ?: it.value,
                type = extendCssData.getString(178612932) ?: it.type,
                pointerDirection = extendCssData.getString(582041583)
                    ?: it.pointerDirection,
                pointerPosition = extendCssData.getString(104895161)?.let { position ->
                    parsePointerPosition(position)
                } ?: it.pointerPosition,
                animationDuration = extendCssData.getInteger(-607295043)
                    ?.toInt() ?: it.animationDuration
            )
        }
    }
}
