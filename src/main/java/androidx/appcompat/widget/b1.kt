package androidx.appcompat.widget

import android.content.Context
import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorageV2
import com.dalveren.mms.mmsgenericuploader.util.EndpointInteractUtil
import com.dalveren.sz.endpoint.endpointservice.network.NetWorkUtils
import com.renreren.login.ui.activity.LoginOTPViewModel

/**
 * Posted task of the async storage; type 6 is DataStoreAsyncStorageV2.clearSensitiveData's body:
 * the whole store is cleared, with no callback, and a failure is dropped. Type 17 is posted by
 * Logger2.initialize on the upload work thread with the app context: it readies the upload speed
 * history that SpeedUpdateTask and SpeedSummary read (context, network type, stored speeds, and
 * the listener that refreshes the network type on a network change). Type 3 is posted by
 * LoginOTPViewModel.handleLoginSuccess: it clears loading and the requesting flag, then publishes
 * the success (toastLiveData true, which the OTP screen takes to onLoginSucceeded).
 */
class b1(
    val target: Any?,
    val type: Int,
) : Runnable {

    override fun run() {
        when (type) {
            3 -> {
                val viewModel = target as LoginOTPViewModel
                viewModel.loadingLiveData.value = false
                viewModel.isLoginInProgress = false
                viewModel.toastLiveData.value = true
            }
            6 -> {
                try {
                    (target as DataStoreAsyncStorageV2).store.clearAll()
                } catch (e: Exception) {
                    // nobody to report to
                }
            }
            17 -> {
                EndpointInteractUtil.appContext = target as Context
                EndpointInteractUtil.networkType = NetWorkUtils.getNetworkType(target)
                EndpointInteractUtil.loadUploadSpeedFromLocal()
                synchronized(NetWorkUtils.listeners) { NetWorkUtils.listeners.add(EndpointInteractUtil.networkListener) }
                EndpointInteractUtil.isInitialized = true
            }
            else -> throw IllegalArgumentException("unknown task type $type")
        }
    }
}
