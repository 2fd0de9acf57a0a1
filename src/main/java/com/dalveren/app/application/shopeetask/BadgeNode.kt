package com.dalveren.app.application.shopeetask

import android.content.Context

/**
 * The application's one badge node, made at image-loader start-up with the application context.
 */
class BadgeNode private constructor(val context: Context) {

    companion object {
        @Volatile
        private var instance: BadgeNode? = null

        @JvmStatic
        fun getInstance(context: Context): BadgeNode {
            return instance ?: synchronized(this) {
                instance ?: BadgeNode(context.applicationContext ?: context).also { instance = it }
            }
        }
    }
}
