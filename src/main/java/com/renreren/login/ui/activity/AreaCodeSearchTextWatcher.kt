/*
 * Reacts to each edit of the area-code search box by trimming the text, showing the held
 * activity's search fragment when anything other than blanks remains and hiding it otherwise, then
 * passing the lowercased keyword on. Both the visibility step and the filter step read
 * activityRef.searchFragment through !!, so it must be non-null whenever the text changes.
 */
package com.renreren.login.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import java.util.Locale

class AreaCodeSearchTextWatcher(val activityRef: LoginAreaCodeActivity) : TextWatcher {

    override fun onTextChanged(
        charSequence: CharSequence?,
        p1: Int,
        p2: Int,
        count: Int
    ) {
        val text = charSequence ?: ""
        // Skips characters up to ' ' at both ends of the text.
        var start = 0
        var end = text.length - 1

        // While keepLeading is false the scan moves start forward; the first non-blank character
        // flips it, and the scan then moves end backward. Example: "  ab " ends with start 2 and
        // end 3, giving "ab".
        var keepLeading = false
        while (start <= end) {
            val currentChar = if (!keepLeading) text[start] else text[end]
            val isWhitespace = currentChar.compareTo(' ') <= 0
            if (!keepLeading) {
                if (!isWhitespace) {
                    keepLeading = true
                } else {
                    start++
                }
            } else {
                if (!isWhitespace) {
                    break
                }
                end--
            }
        }

        // For empty text end starts at -1, so the loop never runs and subsequence(0, 0) is empty;
        // an all-blank text pushes start past end, which also gives an empty subsequence, so in
        // both cases the fragment is hidden.
        if (text.subSequence(start, end + 1).length > 0) {
            // The isHidden checks keep a show or hide transaction from being committed when the
            // fragment is already in that state.
            if (activityRef.searchFragment!!.isHidden) {
                val transaction = activityRef.supportFragmentManager.beginTransaction()
                transaction.show(activityRef.searchFragment!!)
                transaction.commit()
            }
        } else if (!activityRef.searchFragment!!.isHidden) {
            val transaction = activityRef.supportFragmentManager.beginTransaction()
            transaction.hide(activityRef.searchFragment!!)
            transaction.commit()
        }

        val fragment = activityRef.searchFragment!!
        // The keyword is the untrimmed text, so leading or trailing blanks reach the query or the
        // filter.
        val keyword = text.toString()
        // Before countries is loaded, the lowercased keyword is stored in query instead
        // of filtering. Once it is loaded, an empty keyword triggers no filter.
        if (fragment.countries == null) {
            fragment.query = keyword.lowercase(Locale.getDefault())
        } else if (!TextUtils.isEmpty(keyword)) {
            com.renreren.login.ui.activity.CountryFilter(fragment.adapter).filter(keyword.lowercase(Locale.getDefault()))
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(charSequence: Editable?) {
    }
}
