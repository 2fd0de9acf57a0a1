/*
 * Observer whose role depends on kind. Kind 0 rebuilds a LoginActivity's consent rows from a list
 * of terms, with one UserTermGroupView and one ConsentCheckedListener per term. Any other kind
 * reads a Boolean for a VerifyKycFragment. When that Boolean is true and the fragment has an
 * activity, it calls VerifyDowngradeDispatcher with 3.
 */
package com.renreren.login.ui.activity;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.renreren.login.consentflow.bean.ConsentTerm;
import com.renreren.login.ui.widget.UserTermGroupView;
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyDowngradeDispatcher;
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyKycFragment;

import java.util.List;

public final class ConsentListObserver implements Observer {
    public final int kind;
    public final Object target;

    public ConsentListObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                LoginActivity activity = (LoginActivity) target;
                List<ConsentTerm> it = (List<ConsentTerm>) value;
                // A null or empty list only hides both containers. Their children are not removed,
                // so rows from an earlier list stay attached but are no longer visible.
                if ((it != null) && (!it.isEmpty())) {
                    // Both containers are cleared and shown even though the rows go into only one
                    // of them. The other container is left visible and empty.
                    activity.userTermContainer.removeAllViews();
                    activity.userTermContainer.setVisibility(View.VISIBLE);
                    activity.welcomeUserTermContainer.removeAllViews();
                    activity.welcomeUserTermContainer.setVisibility(View.VISIBLE);
                    for (ConsentTerm consentTerm : it) {
                        UserTermGroupView userTermGroupView = new UserTermGroupView(activity, consentTerm);
                        userTermGroupView.setOnCheckedChangeListener(new ConsentCheckedListener(activity, consentTerm));
                        // The flag is read once per row, so every row lands in the same container
                        // unless the flag changes during the loop. With the flag set, the rows go
                        // to the welcome container; without it, they go to the normal one.
                        if (activity.isLoginInProgress) {
                            activity.welcomeUserTermContainer.addView(userTermGroupView);
                        } else {
                            activity.userTermContainer.addView(userTermGroupView);
                        }
                    }
                } else {
                    activity.userTermContainer.setVisibility(View.GONE);
                    activity.welcomeUserTermContainer.setVisibility(View.GONE);
                }
                return;
            default:
                VerifyKycFragment fragment = (VerifyKycFragment) target;
                Boolean shouldFallBackToTHV = (Boolean) value;
                int DEFAULT_CODE = VerifyKycFragment.DEFAULT_CODE;
                // Unboxing happens here, so a null value throws a NullPointerException.
                boolean flagFallBack = shouldFallBackToTHV;
                if (flagFallBack) {
                    FragmentActivity activity1 = fragment.getActivity();
                    // When the fragment has no activity, getActivity returns null and nothing is
                    // dispatched.
                    if (activity1 != null) {
                        VerifyDowngradeDispatcher.dispatch(3, activity1);
                    }
                }
        }
    }
}
