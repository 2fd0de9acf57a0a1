/*
 * Handles toggles of a term checkbox. It records the consent status for the term's group and
 * latest version with the shared ConsentFlowManager, then forwards the event to the listener set
 * on the owning UserTermGroupView, if there is one.
 */
package com.renreren.login.ui.widget;

import android.widget.CompoundButton;

import com.renreren.login.consentflow.ConsentFlowManager;
import com.renreren.login.consentflow.bean.ConsentTerm;

public final class UserTermCheckedListener
    implements CompoundButton.OnCheckedChangeListener {
    public final ConsentTerm      term;
    public final UserTermGroupView termGroup;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserTermGroupView termGroupView = this.termGroup;
        ConsentTerm terms = this.term;

        boolean isShowBoxInHuman = terms.isShowCheckbox();
        // Status 1 when checked or when the term hides its checkbox, else 2; for example, a
        // visible box being unchecked records 2.
        int consentStatus = (isChecked || !isShowBoxInHuman) ? 1 : 2;
        ConsentFlowManager consentFlowManager =
            ConsentFlowManager.ConsentFlowManagerHolder.instance;
        consentFlowManager.recordConsent(terms.getGroupId(), consentStatus, terms.getLatestVersion());
        // Forwarded only after recording, so the outer listener already sees the updated consent.
        if (termGroupView.checkedListener != null) {
            termGroupView.checkedListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    public UserTermCheckedListener(UserTermGroupView termGroup, ConsentTerm term) {
        super();
        this.termGroup = termGroup;
        this.term = term;
    }
}
