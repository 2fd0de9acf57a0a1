/*
 * Fills the sign-up view's terms container with one UserTermGroupView per term group, or hides the
 * container when the list is null or empty. The class is invoked as a function.
 */
package com.dalveren.app.ui.auth2.signup2

import android.view.View
import com.ixbevo.merge_common.ui.user_terms.UserTermGroupView
import com.ixbevo.merge_common.ui.user_terms.bean.UserTermGroupLocal

internal class UserTermsUpdater(
    private val view: PhoneSignUpView,
    private val userTerms: List<UserTermGroupLocal>?
) : (() -> Unit) {
    override operator fun invoke() {
        if (userTerms.isNullOrEmpty()) {
            view.userTermContainer.visibility = View.GONE
        } else {
            view.userTermContainer.apply {
                // Old groups are removed first, so running the updater again does not add
                // duplicate groups.
                removeAllViews()
                visibility = View.VISIBLE
                userTerms.forEach {
                    addView(
                        UserTermGroupView(view.context, it).apply {
                            // Each group's check listener receives the view and the full term
                            // list, not only its own group.
                            setOnCheckedChangeListener(PrivacyCheckListener(view, userTerms))
                            setOnTermsClickListener(UserTermsClickListener())
                        }
                    )
                }
            }
        }
    }
}
