package com.dalveren.app.util.theme

import com.dalveren.addon.statusbar.StatusBarProvider

/**
 * What the status bar addon asks of the app's theme: the status bar height and the status bar
 * style of an activity.
 */
interface ThemeProvider : StatusBarProvider
