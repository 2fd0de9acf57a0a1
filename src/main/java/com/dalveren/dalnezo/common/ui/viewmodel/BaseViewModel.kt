/*
 * Gives screens a shared set of LiveData channels for the title, a flag, loading state, result
 * dialogs, messages and dismissal, which views observe and subclasses post to. Subclasses take
 * their input through onBundleReceived. showLoading and hideLoading each post a loading toggle and
 * write a log line that names the concrete subclass.
 */
package com.dalveren.dalnezo.common.ui.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dalveren.dalnezo.common.ui.model.DialogData
import com.dalveren.dalnezo.common.ui.model.MessageData
import com.dalveren.dalnezo.common.ui.model.ToggleState
import text.LogHelper

abstract class BaseViewModel(app: Application): AndroidViewModel(app) {

    val titleLiveData: MutableLiveData<String?> = MutableLiveData()
    val flagLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val loadingLiveData: MutableLiveData<ToggleState> = MutableLiveData()

    val resultLiveData: MutableLiveData<DialogData> = MutableLiveData()

    val messageLiveData: MutableLiveData<MessageData> = MutableLiveData()

    val dismissLiveData: MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * Each subclass decides how the incoming bundle fills its state.
     */
    abstract fun onBundleReceived(bundle: Bundle)

    fun hideLoading() {
        LogHelper.logInfo("SppBaseViewModel", "[hideLoading] from ${this.javaClass.name}")
        // Assigning value directly must happen on the main thread, as LiveData requires; each call
        // posts a fresh ToggleState.
        loadingLiveData.value = ToggleState(false)
    }

    fun showLoading() {
        LogHelper.logInfo("SppBaseViewModel", "[showLoading] from ${this.javaClass.name}")
        loadingLiveData.value = ToggleState(true)
    }
}
