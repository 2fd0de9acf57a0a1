package com.dalveren.dalnezo.common.ui.model

/**
 * The text of a message a view model hands to its screen, shown as a toast.
 */
typealias MessageData = String
