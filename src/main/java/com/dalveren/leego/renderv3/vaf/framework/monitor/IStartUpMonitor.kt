package com.dalveren.leego.renderv3.vaf.framework.monitor

/**
 * Told when each phase of a start-up render begins and ends: running or waiting for the item
 * task, creating the views, binding the data and mounting them.
 */
interface IStartUpMonitor {
    fun startRunOrWait()

    fun endRunOrWait()

    fun startCreateView()

    fun endCreateView()

    fun startBindData()

    fun endBindData()

    fun startMount()

    fun endMount()
}
