package com.dalveren.dalnezo.common.ui.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.dalveren.dalnezo.common.ui.model.MessageData

/**
 * The view model of a NavHostActivity, shared by its fragments.
 */
class ActivityViewModel(app: Application) : BaseViewModel(app) {

    val msgData: MutableLiveData<MessageData?> = MutableLiveData()

    val appContext: MutableLiveData<String?> = MutableLiveData()

    override fun onBundleReceived(bundle: Bundle) {
    }
}
