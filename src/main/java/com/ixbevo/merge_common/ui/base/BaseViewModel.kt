/*
 * Base view model holding the error, loading and result LiveData that BaseActivity observes, plus
 * an argument hook that does nothing unless overridden.
 */
package com.ixbevo.merge_common.ui.base

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ixbevo.merge_common.ui.base.model.LoadingBoxModel

open class BaseViewModel(app: Application) : AndroidViewModel(app) {
    open fun handleArguments(bundle: Bundle) {}
    val errorMessage = MutableLiveData<String>()
    /**
     * Starts as true, so an observer receives true as soon as it subscribes.
     */
    val loadingState = MutableLiveData(true)
    val resultState = MutableLiveData<LoadingBoxModel>()
}
