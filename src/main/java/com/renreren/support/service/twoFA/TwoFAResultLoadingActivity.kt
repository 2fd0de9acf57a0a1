/*
 * Acts as the screen that the verification flow returns to and passes success back to
 * TwoFACheckManager. Both onCreate and onNewIntent record this activity in activityRef, run the
 * stored callback if there is one and then clear it. The callback therefore fires at most once
 * until openTwoFAPage stores another. The view only inflates the waiting layout and uses the base
 * view model class.
 */
package com.renreren.support.service.twoFA

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.beeasy.toppay.R
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.databinding.ConstraintLayoutBinding
import com.ixbevo.merge_common.ui.base.BaseActivity
import com.ixbevo.merge_common.ui.base.BaseViewModel
import java.lang.ref.WeakReference

class TwoFAResultLoadingActivity : BaseActivity<ConstraintLayoutBinding, BaseViewModel>() {

    override fun initData(savedInstanceState: Bundle) {
        binding

    }

    override fun createBinding(inflater: LayoutInflater): ConstraintLayoutBinding {
        // Inflating with a null root means the layout's root params are not resolved against a
        // parent container.
        return ConstraintLayoutBinding.bind(
         inflater.inflate( R.layout.spp_login_waiting, null, false)!!)
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun finish() {
        super.finish()
        Logger2.info(TwoFACheckManager.TAG,"TwoFAResultLoadingActivity finish")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.info(TwoFACheckManager.TAG,"TwoFAResultLoadingActivity onCreate, callback success to TwoFACheckManager")
        TwoFACheckManager.activityRef = WeakReference(this)
        // The callback runs before it is cleared, so any code it triggers can still reach this
        // activity through activityRef.
        TwoFACheckManager.resultCallback?.onSuccess()
        Logger2.info(TwoFACheckManager.TAG,"TwoFACheckManager-->" + " success")
        // Clearing the callback here stops a later onNewIntent on this same instance from
        // reporting success a second time.
        TwoFACheckManager.resultCallback = null
    }

    /**
     * Runs when this activity already exists and receives a new intent instead of being recreated,
     * and it repeats the onCreate handoff.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger2.info(TwoFACheckManager.TAG,"TwoFAResultLoadingActivity onNewIntent, callback success to TwoFACheckManager")
        TwoFACheckManager.activityRef = WeakReference(this)
        TwoFACheckManager.resultCallback?.onSuccess()
        Logger2.info(TwoFACheckManager.TAG,"TwoFACheckManager-->" + " success")
        TwoFACheckManager.resultCallback = null
    }



}
