package com.renreren.login.v2.ui.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renreren.login.v2.consentflow.bean.ConsentGroup

/**
 * The consent flow's state: the term groups the consent request last answered with, for the screen
 * that shows them.
 */
class ConsentFlowViewModel : ViewModel() {
    val termGroupsData = MutableLiveData<List<ConsentGroup>?>()

    /** The consent request's answer handler; [SwitchRunnable] kind 0 hands its groups to [outer]. */
    class ConsentCallback(val outer: ConsentFlowViewModel)
}
