/*
 * Records each checkbox change in the shared ConsentState under the group's id and latest version,
 * then forwards the event to the view's optional checkedListener.
 */
package com.renreren.login.v2.ui.widget;

import android.widget.CompoundButton;

import com.renreren.login.v2.consentflow.ConsentState;
import com.renreren.login.v2.consentflow.bean.ConsentGroup;

public final class ConsentCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final UserTermsView termsView;
    public final ConsentGroup term;

    public ConsentCheckListener(UserTermsView userTermsView, ConsentGroup consentGroup) {
        termsView = userTermsView;
        term = consentGroup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Status 2 is set only when the box is unchecked and the group shows a checkbox; otherwise
        // it is 1. Unchecking a visible box gives 2, and checking it gives 1.
        int i = !z && term.isShowCheckbox() ? 2 : 1;
        ConsentState.Holder.INSTANCE.updateGroupStatus(term.getGroupId(), i, term.getLatestVersion());
        UserTermsView userTermsView = termsView;
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = userTermsView.checkedListener;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(compoundButton, z);
        }
    }
}
