package com.dalveren.app.ui.home

/**
 * What the home screen offers the views and modules it hosts: the React tags of the selected tab,
 * whether a tab is still loading, its component, and its orientation and task rules.
 */
interface HomeHost {

    /**
     * The React tags shown in the selected tab, or null without a home view.
     */
    fun getIds(): List<Int>?

    fun isAnyTabLoading(): Boolean

    fun getComponent(): Any?

    fun setupOrientation()

    fun shouldFinishIfNotRoot(): Boolean
}
