/*
 * A terms click listener whose click does nothing, for places that need a listener but no action.
 */
package com.dalveren.app.ui.auth2.login;

import com.ixbevo.merge_common.ui.user_terms.UserTermGroupView;

public final class EmptyUserTermsListener implements UserTermGroupView.OnTermsClickListener {

  @Override
  public final void onClick() {
    // nothing to do on click
  }

}
