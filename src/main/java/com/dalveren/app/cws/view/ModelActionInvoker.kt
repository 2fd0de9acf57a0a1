/*
 * Invoking it runs the item's result callback, or does nothing when that callback is null.
 */
package com.dalveren.app.cws.view

import com.dalveren.app.cws.model.CwsItem

public class ModelActionInvoker(val data: CwsItem.RnItem) :
    Function0<Unit> {

    override fun invoke()
    : Unit
  {
        if (data.callback != null) {
            data.callback?.onResult()
        }
    }
}
