/*
 * Publishes the risk-app list held by SHPSUtil through LiveData when the screen's bundle arrives,
 * without reading the bundle itself.
 */
package com.dalveren.dalnezo.auth.shpssdk.ui

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.dalveren.dalnezo.auth.shpssdk.AntiAppInfo
import com.dalveren.dalnezo.auth.shpssdk.SHPSUtil
import com.dalveren.dalnezo.common.ui.viewmodel.BaseViewModel

class AntiAppListViewModel(application: Application) : BaseViewModel(application) {

    val antiAppList = MutableLiveData<List<AntiAppInfo>>()

    override fun onBundleReceived(bundle: Bundle) {
        val appList = SHPSUtil.riskAppList
        // A null riskAppList leaves antiAppList unchanged, so observers get no update rather than
        // an empty list.
        appList?.let {
            antiAppList.value = it
        }
    }

}
