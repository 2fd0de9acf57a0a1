package com.huawei.hmf.tasks;

import com.huawei.hmf.tasks.impl.TaskImpl;

/*
 * <p>A class that represents an asynchronous task operation. Tasks support
 * listener and blocking APIs.
 */
public abstract class Task<TResult> {

    /**
     * Returns the implementation so further listeners can be chained.
     */
    public abstract TaskImpl addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract boolean isSuccessful();
}
