/*
 * Process-wide store of rectangles; saveRect creates the list on first use and clsRect discards
 * it.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider

import android.graphics.Rect

object ForbidAreas {

    private var forbiddenAreaList: ArrayList<Rect>? = null

    fun clsRect() {
        forbiddenAreaList?.clear()
        forbiddenAreaList = null
    }

    /**
     * Does nothing while the list is absent, so the given rects are kept only after a saveRect.
     */
    fun saveList(list: List<Rect>?) {
        forbiddenAreaList?.clear()
        if (list != null) forbiddenAreaList?.addAll(list)
    }

    fun saveRect(rect: Rect) {
        if (forbiddenAreaList == null) {
            forbiddenAreaList = ArrayList()
        }
        forbiddenAreaList?.add(rect)
    }

    fun getList(): List<Rect>? {
        return forbiddenAreaList
    }
}
