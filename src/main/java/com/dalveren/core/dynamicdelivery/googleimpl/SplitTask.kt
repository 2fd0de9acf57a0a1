package com.dalveren.core.dynamicdelivery.googleimpl

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.splitinstall.o0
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
    constructor(task: Task<TGooglePlayResult>) : this(task, o0() as PlayResultMapper<TGooglePlayResult, TGlobalSplitResult>)

    fun addOnFailureListener(
        onFailureListener: SplitFailureListener
    ): SplitTask<TGooglePlayResult, TGlobalSplitResult> {
        // Forwards the exception unchanged to the wrapped listener.
        val listener = OnFailureListener { exception ->
            onFailureListener.onFailure(exception)
        }
        delegate.addOnFailureListener(listener)
        // Returns this so listeners can be chained.
        return this
    }

    fun addOnSuccessListener(
        onSuccessListener: SplitSuccessListener
    ): SplitTask<TGooglePlayResult, TGlobalSplitResult> {
        // Success results go through resultMapper before they reach the listener; failures are
        // never mapped.
        delegate.addOnSuccessListener { result ->
            onSuccessListener.onSuccess(resultMapper.map(result))
        }
        return this
    }
}
