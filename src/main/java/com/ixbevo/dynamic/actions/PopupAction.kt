/*
 * Shows a dialog described by a popup action's params, using the SppDialog builder and the dialog
 * host of the wrapper registered for the context's accessKey. Title, content, button texts and
 * button action lists are all evaluated first. Clicking a button runs its action list through
 * handleActions with the same context and arguments.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.JsonObject
import com.dalveren.app.csb.handler.DialogActionClickListener
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.utils.evalBoolean
import com.ixbevo.dynamic.utils.evalJson
import com.ixbevo.dynamic.utils.evalString
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.merge_common.dialog.SppDialog

class PopupAction : IActionNode {
    override fun execute(duContext: DUContext, params: JsonObject?, launchArgs: JsonObject?, args: ArgsBuilder?) {
        DynamoLog.debug("DUPopupAction", "Action: popup, params: $params")
        if (params == null) return

        val layoutType = params.get("type").evalString(duContext, args)
        val title = params.get("title").evalString(duContext, args)
        val content = params.get("content").evalString(duContext, args)

        // The dialog needs a non-empty title or a non-empty content, and either one alone is
        // enough.
        if (title.isNullOrEmpty() && content.isNullOrEmpty()) {
            DynamoLog.debug("DUPopupAction", "invalid title and content")
            return
        }

        // true is passed to evalBoolean as the fallback value for cancelable.
        val cancelable = params.get("cancelable").evalBoolean(duContext, args, true)

        val positiveText = params.get("positiveButtonText").evalString(duContext, args)
        val negativeText = params.get("negativeButtonText").evalString(duContext, args)
        val onPositiveButtonClick = params.get("onPositiveButtonClick").evalJson(duContext, args)
        val onNegativeButtonClick = params.get("onNegativeButtonClick").evalJson(duContext, args)

        // A button counts only when it has both non-empty text and an action list. The popup is
        // skipped only when neither button counts. Otherwise both texts and both listeners are
        // still set on the builder.
        var positiveInvalid = positiveText.isNullOrEmpty() || onPositiveButtonClick == null
        var negativeInvalid = negativeText.isNullOrEmpty() || onNegativeButtonClick == null
        if (positiveInvalid && negativeInvalid) {
            DynamoLog.debug("DUPopupAction", "invalid positive and negative button")
            return
        }

        val dialogHost = WrapperRegistry.getWrapper(duContext.accessKey).host
        // Popups already shown by this host are cleared before the new dialog is built.
        dialogHost.clearPopups()

        val context = duContext.context
        val onPositive: () -> Unit = { handleActions(duContext, onPositiveButtonClick, args) }
        val onNegative: () -> Unit = { handleActions(duContext, onNegativeButtonClick, args) }

        val builder = SppDialog.Builder(context)
        // "row" gives layout type 1. Anything else, including a missing type, gives 0.
        builder.layoutType = if (layoutType == "row") 1 else 0
        builder.title = title
        builder.content = content
        builder.cancelable = cancelable
        builder.positiveText = positiveText
        builder.positiveListener = DialogActionClickListener(onPositive, 1)
        builder.negativeText = negativeText
        builder.negativeListener = DialogActionClickListener(onNegative, 1)
        // The dialog is shown only when create returns a non-null dialog.
        builder.create()?.let { dialogHost.show(it) }
    }
}
