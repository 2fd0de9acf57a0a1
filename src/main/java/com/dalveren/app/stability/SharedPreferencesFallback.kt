package com.dalveren.app.stability

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.app.util.ContextUtil

/**
 * Last way to open a preferences file when the application's own paths have failed: the file is
 * opened on the context at the bottom of [context]'s wrappers, past every override of
 * getSharedPreferences on the way.
 */
object SharedPreferencesFallback {

    @JvmStatic
    fun openSharedPreferences(context: Context, mode: Int, name: String): SharedPreferences {
        return ContextUtil.unwrapContext(context).getSharedPreferences(name, mode)
    }
}
