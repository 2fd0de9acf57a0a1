/*
 * Predicate matching a plugin whose plugin field equals the given bundle's name; the bundle must
 * be non-null when invoked.
 */
package com.ixtefen.reactpush.sync

import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.data.ReactBundle

class BundleNameMatcher(private val bundle: ReactBundle?) : (Plugin) -> Boolean {
    override fun invoke(plugin: Plugin): Boolean {
        return plugin.plugin == bundle!!.name
    }
}
