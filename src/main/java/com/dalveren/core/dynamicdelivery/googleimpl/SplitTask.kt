package com.dalveren.core.dynamicdelivery.googleimpl

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.dalveren.core.dynamicdelivery.globalsplitinstall.SplitInstallException
import com.dalveren.core.dynamicdelivery.globalsplitinstall.tasks.SplitFailureListener
import com.dalveren.core.dynamicdelivery.globalsplitinstall.tasks.SplitSuccessListener

/**
 * Combined object of task and mapper.
 * This object will be translate the task into useful object in our implementation.
 */
class SplitTask <TGooglePlayResult, TGlobalSplitResult> (
    private val delegate: Task<TGooglePlayResult>,
    private val resultMapper: PlayResultMapper<TGooglePlayResult, TGlobalSplitResult>
) {

    /**
     * Unchecked cast. A mapper of the wrong type only fails, as ClassCastException, when a success
     * result is mapped.
     */
    constructor(task: Task<TGooglePlayResult>) : this(task, PlayResultMapper { it as TGlobalSplitResult })

    fun addOnFailureListener(
        onFailureListener: SplitFailureListener
    ): SplitTask<TGooglePlayResult, TGlobalSplitResult> {
        // Forwards a SplitInstallException unchanged; any other failure is wrapped in one with
        // the install library's internal-error code (-100).
        val listener = OnFailureListener { exception ->
            onFailureListener.onFailure(
                exception as? SplitInstallException ?: SplitInstallException(-100, exception.message, exception)
            )
        }
        delegate.addOnFailureListener(listener)
        // Returns this so listeners can be chained.
        return this
    }

    fun addOnSuccessListener(
        onSuccessListener: SplitSuccessListener<in TGlobalSplitResult>
    ): SplitTask<TGooglePlayResult, TGlobalSplitResult> {
        // Success results go through resultMapper before they reach the listener; failures are
        // never mapped.
        delegate.addOnSuccessListener { result ->
            onSuccessListener.onSuccess(resultMapper.map(result))
        }
        return this
    }
}
