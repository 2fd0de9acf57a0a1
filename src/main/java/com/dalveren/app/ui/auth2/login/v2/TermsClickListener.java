/*
 * Click listener for a terms group that reports a session event carrying the group id, sent only
 * when an EventTracker service is available.
 */
package com.dalveren.app.ui.auth2.login.v2;

import com.google.gson.JsonObject;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.ixbevo.merge_common.services.EventTracker;
import com.ixbevo.merge_common.ui.user_terms.UserTermGroupView;
import com.ixbevo.merge_common.ui.user_terms.bean.UserTermGroupLocal;

public final class TermsClickListener implements UserTermGroupView.OnTermsClickListener
{
    public final UserTermGroupLocal termsBean;

    public TermsClickListener(UserTermGroupLocal termsBean) {
        this.termsBean = termsBean;
    }

    @Override
    public final void onClick() {
        final int termGroupId = termsBean.getGroupId();
        EventTracker eventTracker = ServiceRouter.instance.getService(EventTracker.class);
        // If ServiceRouter returns no EventTracker, the click does nothing and nothing is thrown.
        if (eventTracker != null) {
            JsonObject extras = new JsonObject();
            JsonObject jsonObjectWrapper = extras;
            // The id is sent as a string property; for example, group 12 becomes term_group_id
            // "12".
            String termGroupId_ = String.valueOf(termGroupId);
            jsonObjectWrapper.addProperty("term_group_id", termGroupId_);
            eventTracker.trackSession(extras, "t_and_c", "enter_phone_number", "shopee_pay_login");
        }
    }
}
