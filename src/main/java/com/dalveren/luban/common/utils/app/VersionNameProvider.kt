/*
 * Returns a fixed version string literal as the value behind the lazily computed versionName in
 * AppUtils2.
 */
package com.dalveren.luban.common.utils.app

object VersionNameProvider : Function0<String> {
    override fun invoke(): String {
        return try {
            "1.3.7"
        } catch (e: Throwable) {
            AppUtils2.getPackageInfo()?.versionName ?: ""
        }
    }
}
