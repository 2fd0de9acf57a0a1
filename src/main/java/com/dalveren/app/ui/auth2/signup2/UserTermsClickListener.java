/*
 * Terms group click listener that ignores every click, since onClick has no body.
 */
package com.dalveren.app.ui.auth2.signup2;

import com.ixbevo.merge_common.ui.user_terms.UserTermGroupView;

public final class UserTermsClickListener implements UserTermGroupView.OnTermsClickListener {

    @Override
    public final void onClick() {}
}
