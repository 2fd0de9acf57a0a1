/*
 * Returns true only on the first read after the flag is stored: that read finds the default true
 * and writes false, so later reads give false. No context or any throwable gives false.
 */
package com.dalveren.luban.common.utils.app

import android.content.Context
import com.dalveren.luban.common.utils.context.AppContext

object FreshInstallProvider : Function0<Boolean> {
    override fun invoke(): Boolean {
        return runCatching {
            AppContext.context?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)?.let {
                return it.getBoolean("fresh_install", true).also { value ->
                    if (value) {
                        it.edit().putBoolean("fresh_install", false).apply()
                    }
                }
            }
            return false
        }.getOrDefault(false)
    }
}
