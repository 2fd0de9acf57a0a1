/*
 * Main-thread task that rebuilds a PhoneLoginView's terms container from a list of term groups. A
 * null or empty list hides the container. Otherwise the old rows are removed and one
 * UserTermGroupView is added per group. Each row sends check changes to a PrivacyCheckedListener
 * holding the full list, and term clicks to an EmptyUserTermsListener.
 */
package com.dalveren.app.ui.auth2.login

import android.view.View
import com.ixbevo.merge_common.ui.user_terms.UserTermGroupView
import com.ixbevo.merge_common.ui.user_terms.bean.UserTermGroupLocal

class UserTermsUpdater(private val view: PhoneLoginView, private val terms: List<UserTermGroupLocal>?) :
    () -> Unit {
    override fun invoke() {
        if (terms.isNullOrEmpty()) {
            view.getUserTermContainer().visibility = View.GONE
        } else {
            view.getUserTermContainer().removeAllViews()
            view.getUserTermContainer().visibility = View.VISIBLE
            terms.forEach { term ->
                val termItemView = UserTermGroupView(view.context,
                    term
                )

                termItemView.setOnCheckedChangeListener(
                    PrivacyCheckedListener(view, terms)
                )
                termItemView.setOnTermsClickListener(EmptyUserTermsListener())

                view.getUserTermContainer().addView(termItemView)

            }
        }
    }
}
