package com.dalveren.app.util.mall

/**
 * A redirect into the mall: [tab] names the mall tab that the redirect's jump params go with
 * ([com.renreren.login.v2.ui.activity.RunnableTask] kind 7 sends them on the UI bus).
 */
class MallTabRedirectTask(val tab: String)
