/*
 * Handles checkbox toggles in one of two ways chosen by type. Type 0 treats the owner as the login
 * screen and the item as a consent group: it refreshes the submit state and sends two session
 * tracking events. Any other type saves a user-term group's status and then forwards the toggle to
 * the group view's own listener. Owner and item are cast to the types the branch expects, so a
 * wrong pairing throws ClassCastException.
 */
package com.renreren.login.v2.ui.activity

import android.widget.CompoundButton
import androidx.appcompat.a_2
import com.renreren.login.v2.consentflow.bean.ConsentGroup
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.ui.user_terms.UserTermGroupView
import com.ixbevo.merge_common.ui.user_terms.UserTermsHelper
import com.ixbevo.merge_common.ui.user_terms.bean.UserTermGroupLocal

class CheckedChangeListener(private val type: Int, private val owner: Any, private val item: Any) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (type) {
            0 -> {
                owner as LoginActivity
                item as ConsentGroup
                // The submit state is rechecked before the tick is tracked.
                owner.viewModel.updateSubmitEnabled()
                // The first event's properties start from a_2.f applied to the view model's phone
                // number, then get the action and the group id added.
                val vagueActionType = if (isChecked) "check" else "uncheck"
                val props = a_2.f(owner.viewModel.phoneNumber)
                val termGroupId = item.groupId.toString()
                props.addProperty("action_type", vagueActionType)
                props.addProperty("term_group_id", termGroupId)
                ServiceRouter.instance.getService(EventTracker::class.java)!!.trackSession(props, "agree_checkbox", "", "shopee_pay_login_enter_phone_number")

                val groupId = item.groupId.toString()
                val tracker = ServiceRouter.instance.getService(EventTracker::class.java)
                tracker?.let {
                    val props = JsonObject().apply {
                        addProperty("term_group_id", groupId)
                    }
                    tracker.trackSession(props, "t_and_c", "enter_phone_number", "shopee_pay_login")
                }
            }
            else -> {
                owner as UserTermGroupLocal
                item as UserTermGroupView
                // Status 2 is saved only when the box is unticked and the group shows a checkbox;
                // any other case saves 1. For example, isChecked false with showCheckbox false
                // still saves 1.
                var newStatus = 2
                if (isChecked || !owner.showCheckbox) {
                    newStatus = 1
                }
                UserTermsHelper.saveTermStatus(owner.groupId, newStatus, owner.latestVersion)
                // The view's own listener, if set, gets the same button and state only after the
                // status has been saved.
                item.checkedChangeListener?.onCheckedChanged(buttonView, isChecked)
            }
        }
    }
}
