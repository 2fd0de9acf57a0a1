/*
 * Watches the country search box on the area-code screen. A query that is not blank shows the
 * search fragment and a blank one hides it. The query is then either stored on the fragment or run
 * through a country filter over the fragment's adapter. Every step reads the activity's
 * searchFragment through !!, so it must be set before the first text change.
 */
package com.renreren.login.v2.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import java.util.Locale

class CountrySearchTextWatcher(private val activity: LoginAreaCodeActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val text: CharSequence = s ?: ""
        // The trim drops every char up to and including space, so "   " counts as empty and hides
        // the fragment. The untrimmed text is still what gets stored or filtered below.
        val sequence = text.toString().trim { it <= ' ' }
        if (sequence.isNotEmpty()) {
            // isHidden is checked first, so a transaction is committed only when visibility
            // actually changes.
            if (activity.searchFragment!!.isHidden) {
                activity.supportFragmentManager.beginTransaction()
                    .show(activity.searchFragment!!).commit()
            }
        } else {
            if (!activity.searchFragment!!.isHidden) {
                activity.supportFragmentManager.beginTransaction()
                    .hide(activity.searchFragment!!).commit()
            }
        }
        val fragment = activity.searchFragment!!
        val query = text.toString()
        // Until cities is set, the lowercased query is only stored as keyword, even when it
        // is empty. After that, an empty query triggers no filter call.
        if (fragment.cities == null) {
            fragment.keyword = query.lowercase(Locale.getDefault())
        } else if (!TextUtils.isEmpty(query)) {
            com.renreren.login.v2.ui.activity.CountryFilter(fragment.adapter).filter(query.lowercase(Locale.getDefault()))
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
