/*
 * Sets up the binder_call native library once per process. initIfNeed loads the library through
 * loadSo, reads two Binder transaction codes from framework classes by reflection, and passes them
 * with the main-process flag to the native init. loadSo guards against loading twice and reports
 * load exceptions to the non-fatal API. A failed reflection only leaves its code at -1. Nothing
 * happens below API 21.
 */
package com.dalveren.luban.base.bindercall

import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.base.basic.SoLoader2
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectMethod
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import java.util.concurrent.atomic.AtomicBoolean

@Keep
object BinderCall {
    private const val soName = "binder_call"
    /**
     * Set only after a successful load; later loadSo calls skip loading and just log a warning.
     */
    private var mSoLoaded = false
    const val TAG = "BinderCall"

    /**
     * Flipped on the first initIfNeed call whatever follows, so a failed load or a too-low API
     * level is not retried later.
     */
    private var inited: AtomicBoolean = AtomicBoolean(false)

    private fun loadSo(context: Context): Boolean {
        if (!mSoLoaded) {
            try {
                // A false result returns here with no non-fatal report.
                if (!SoLoader2.loadLibrary(context, soName)) {
                    return false
                }
                LLog.verbose(TAG, "load binder_call.so success!")
                mSoLoaded = true
            } catch (e: Throwable) {
                // Resolution order: SpearRegistry first, then the SpearStore factory.
                var nonFatalApi: Any? = null
                try {
                    // Registry errors are ignored, leaving the factory lookup below as the next
                    // source.
                    nonFatalApi = SpearRegistry.resolve(NonFatalModuleApi::class.java)
                } catch (ignored: Throwable) {
                }
                if (nonFatalApi == null) {
                    // In debug builds a missing registration is treated as an error
                    nonFatalApi = if (AppContext.isDebuggable) {
                        // In debuggable apps, a missing factory or a result that is not a
                        // NonFatalModuleApi throws. That exception escapes loadSo and initIfNeed,
                        // since it is raised inside the catch block.
                        SpearRegistry.FACTORIES[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                            ?: throw RuntimeException(
                                "get ${NonFatalModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                            )
                    } else {
                        // Release builds swallow factory errors. A null result skips the report,
                        // but the error is still logged and false is returned.
                        try {
                            SpearRegistry.FACTORIES[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                        } catch (ignored: Throwable) {
                            null
                        }
                    }
                }
                (nonFatalApi as NonFatalModuleApi?)?.report(e)
                LLog.error(TAG, e, "loadAnrSo failed!")
                return false
            }
        } else {
            LLog.warn(TAG, "binder_call.so has been loaded")
        }
        return true
    }

    /**
     * apiLevel defaults to the device's SDK level; passing another value changes which class and
     * field names are read.
     */
    fun initIfNeed(context: Context, apiLevel: Int = Build.VERSION.SDK_INT) {
        if (inited.get()) {
            LLog.verbose(TAG, "Binder Call has init")
            return
        } else {
            // Set before the API check and the load, so only the first call ever gets past this
            // point.
            inited.set(true)
        }
        if (apiLevel < 21) {
            LLog.verbose(TAG, "android version api < 21, not support")
            return
        }
        if (loadSo(context)) {
            val isMainProcess = LaunchHelper.isMainProcess
            val iServiceManagerClazz: String
            val checkServiceTransactionName: String
            val iActivityManagerClazz: String
            val getRunningProcessCodeName: String
            // so load success
            var mIServiceManagerCheckServiceTransactionCode = -1
            var mIActivityManagerRunningProcessTransactionCode = -1

            // From R (API 30) the code is a TRANSACTION_ field on the Stub class; earlier
            // releases keep a constant on the interface itself.
            if (apiLevel >= Build.VERSION_CODES.R) {
                iServiceManagerClazz = "android.os.IServiceManager\$Stub"
                checkServiceTransactionName = "TRANSACTION_checkService"
            } else {
                iServiceManagerClazz = "android.os.IServiceManager"
                checkServiceTransactionName = "CHECK_SERVICE_TRANSACTION"
            }

            try {
                val reflectMethod = ReflectMethod<Int>(
                        Class.forName(iServiceManagerClazz),
                        checkServiceTransactionName)
                // The value is read while holding the ReflectMethod instance's lock. Any error,
                // including a missing class or field, is logged at debug level and keeps the -1.
                val codeTransaction = synchronized(reflectMethod) { reflectMethod.get() }
                LLog.verbose("TransactionCodeUtils", "checkServiceCode: $codeTransaction")
                mIServiceManagerCheckServiceTransactionCode = codeTransaction
            } catch (t: Throwable) {
                LLog.debug(
                    "TransactionCodeUtils",
                    "getCheckServiceCode, errMsg: ${t.message}"
                )
            }

            // Same split as for IServiceManager, but IActivityManager moved to a Stub class in O (API 26).
            if (apiLevel >= Build.VERSION_CODES.O) {
                iActivityManagerClazz = "android.app.IActivityManager\$Stub"
                getRunningProcessCodeName =
                        "TRANSACTION_getRunningAppProcesses"
            } else {
                iActivityManagerClazz = "android.app.IActivityManager"
                getRunningProcessCodeName =
                        "GET_RUNNING_APP_PROCESSES_TRANSACTION"
            }
            try {
                val reflectMethod = ReflectMethod<Int>(
                        Class.forName(iActivityManagerClazz), getRunningProcessCodeName
                )
                val codeTransaction = synchronized(reflectMethod) { reflectMethod.get() }
                LLog.verbose("TransactionCodeUtils", "getRunningProcessCode: $codeTransaction")
                mIActivityManagerRunningProcessTransactionCode = codeTransaction
            } catch (t: Throwable) {
                LLog.debug(
                    "TransactionCodeUtils",
                    "getRunningProcessCode, errMsg: ${t.message}"
                )
            }
            // Runs even if both codes are still -1, and the native return value is discarded.
            init(
                    isMainProcess,
                    mIServiceManagerCheckServiceTransactionCode,
                    mIActivityManagerRunningProcessTransactionCode
            )
        } else {
            LLog.verbose(TAG, "load so failed")
        }
    }

    /**
     * Kept by the shrinker for the native side. The defaults match the -1 used above when a code
     * cannot be read.
     */
    @Keep
    private external fun init(
        mainProcess: Boolean,
        mIServiceManagerCheckServiceTransactionCode: Int = -1,
        mIActivityManagerRunningProcessTransactionCode: Int = -1
    ): Int
}
