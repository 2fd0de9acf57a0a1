/*
 * Matches plugins whose plugin name equals the bundle's name; a null bundle throws
 * NullPointerException.
 */
package com.ixtefen.reactpush.v6.sync

import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.data.ReactBundle

class BundleNameMatcher(val bundle: ReactBundle?) : (Plugin) -> Boolean {
    override fun invoke(p1: Plugin): Boolean {
        return p1.plugin == bundle!!.name
    }
}
