/*
 * Runs one deferred call chosen by kind, taking its arguments from four untyped slots that each
 * branch casts to the types it needs. Kinds 0 to 4 pass the slots on to a single callback or
 * method. Any other kind runs a fetch action: it reads path, data, headers and flags from a JSON
 * config, evaluating each against the context and args, and may queue the callbacks under the path
 * for debouncing. It then starts a network fetch whose callback gets the same path, entry and data
 * refs.
 */
package androidx.camera.camera2.internal.compat

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import com.dalveren.app.dynamic.wrapper.DynamicNetworkFetcher
import com.dalveren.app.ui.chat.cell.DreChatCardItem
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.splogger.DeleteResultCallback
import com.dalveren.splogger.SpLogger
import com.ixbevo.dynamic.actions.DebouncedFetchCallback
import com.ixbevo.dynamic.actions.ListenerAction
import com.ixbevo.dynamic.actions.ParamResolver
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.analyzer.expression.JsonTransformer
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamic.utils.evalBoolean
import com.ixbevo.dynamic.utils.evalJson
import com.ixbevo.dynamic.utils.evalString
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * The four slots are read only inside run, so a value of the wrong type fails with
 * ClassCastException when the Runnable runs, not when it is built.
 */
class k(@JvmField val target: Any?, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int): Runnable {

    override fun run() {
    
        when (kind) {
            0 -> {
                val instance = target as g.b_2
                val p1 = first as CameraCaptureSession
                val p2 = second as CaptureRequest
                val p3 = third as CaptureResult
                // Kind 0 passes the session, request and partial result unchanged to
                // onCaptureProgressed on the target's field a.
                instance.a.onCaptureProgressed(p1, p2, p3)
            }
            1 -> {
                val instance: com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher = target as com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher
                val listener: com.google.android.exoplayer2.source.MediaSourceEventListener = first as com.google.android.exoplayer2.source.MediaSourceEventListener
                val p2: com.google.android.exoplayer2.source.LoadEventInfo = second as com.google.android.exoplayer2.source.LoadEventInfo
                val p3: com.google.android.exoplayer2.source.MediaLoadData = third as com.google.android.exoplayer2.source.MediaLoadData
                // The window index and media period id come from the dispatcher itself; only the
                // listener, load info and load data come from the slots.
                listener.onLoadCompleted(instance.windowIndex, instance.mediaPeriodId, p2, p3)
            }
            2 -> {
                val instance: DreChatCardItem = target as DreChatCardItem
                // These casts accept null, but the !! inside runCatching then throws
                // NullPointerException, which is caught and logged like any other failure.
                val p1 = first as Int?
                val p2 = second as Int?
                val p3 = third as Long?

                val result = runCatching<Unit> {
                    // The detached card's width, height and message id go to its size hook. A
                    // failure is caught and logged, never rethrown, so whoever runs this Runnable
                    // does not see it.
                    instance.onMessageSizeChanged(p1!!, p2!!, p3!!) }
                result.exceptionOrNull()?.let {
                    // The empty array supplies no extra format arguments to the log call.
                    Logs.e("ChatDRE", "onDetachedFromWindow: ", it, *arrayOfNulls<Any>(0))
                }
            }
            3 -> {
                val instance: DREEngine = target as DREEngine
                // The array's element type is not checked by this cast; its items are spread as
                // varargs after the two strings.
                val p1: kotlin.Array<Any> = first as kotlin.Array<Any>
                val p2 = second as kotlin.String?
                val p3 = third as kotlin.String?
                instance.callJsFunction(p2, p3, *p1)
            }
            4 -> {
                val instance = target as SpLogger.QueryCallback
                val p1 = first as List<File>
                val p2 = second as Ref.ObjectRef<Map<File, Boolean>>
                val p3 = third as CountDownLatch
                // The ref and latch are wrapped in a DeleteResultCallback, so the query callback
                // receives that callback plus the file list.
                instance.onResult(DeleteResultCallback(p2, p3), p1)
            }
            else -> {
                // This branch handles every kind other than 0 to 4, for example 5 or -1.
                val instance: com.google.gson.JsonObject? = target as com.google.gson.JsonObject?
                val p1: DUContext = first as DUContext
                val p2: ArgsBuilder? = second as ArgsBuilder?
                val p3: ListenerAction = third as ListenerAction
                // The listener map is keyed by request path and is reached through ListenerAction,
                // so each debounced request adds to the same map.
                val listeners = ListenerAction.listeners
                DynamoLog.debug("DUFetchAction", "Action: DUFetchAction, params: " + instance)
                if (instance == null) {
                    // A null config stops here, after it has been logged, and no request is sent.
                    return
                }
                val path: String? = evalString(instance.get("path"), p1, p2)
                // A missing or blank path, such as "  ", also ends the action before anything is
                // fetched.
                if (path == null || path.isBlank()) {
                    return
                }
                // When the data expression evaluates to null, the body falls back to an empty
                // string.
                val rawData: String = evalString(instance.get("data"), p1, p2) ?: ""
                // Both values sit in refs because the fetch callback gets the refs themselves and
                // reads whatever they hold.
                val requestDataRef = Ref.ObjectRef<String>()
                requestDataRef.element = rawData
                val jsonDataRef = Ref.ObjectRef<com.google.gson.JsonElement?>()
                try {
                    // Data that is not a JSON object, such as "[1]" or plain text, makes Gson
                    // throw. The catch then keeps the raw string as the body.
                    val local: com.google.gson.JsonObject? = GsonUtils2.GSON.fromJson(rawData, com.google.gson.JsonObject::class.java)
                    if (local == null) {
                        requestDataRef.element = rawData
                    } else {
                        // Only a parsed object goes through the transformer. The result becomes
                        // the body in JSON form and is kept in jsonDataRef, which stays null on
                        // every other path.
                        val parseJsonData = JsonTransformer.transform(local, ParamResolver(p1, p2))
                        jsonDataRef.element = parseJsonData
                        requestDataRef.element = GsonUtils2.GSON.toJson(parseJsonData)
                    }
                } catch (ignored: Exception) {
                    requestDataRef.element = rawData
                }
                val stringBuilder1 = "[request] parsed data: " + requestDataRef.element
                DynamoLog.debug("DUFetchAction", stringBuilder1)
                // If there are no headers, or they do not evaluate to an object, an empty object
                // is used instead.
                val parsed: com.google.gson.JsonObject? = BaseDUExpression.getExpressionParser().getJsonObject(instance.get("headers"), p1, p2, null)
                val parsed1: com.google.gson.JsonObject = parsed ?: com.google.gson.JsonObject()
                val headersMap = java.util.HashMap<String, String>()
                for (entry in parsed1.entrySet()) {
                    // Each value is evaluated; a plain string is used as it is, and any other
                    // value is serialised with toJson.
                    val value = BaseDUExpression.evaluate(entry.value, p1, p2)
                    // Example: a header value "abc" becomes abc, the number 5 becomes "5", and an
                    // object becomes its JSON text.
                    headersMap.put(entry.key, if (value is com.google.gson.JsonPrimitive && value.isString) value.asString else GsonUtils2.GSON.toJson(value))
                }
                DynamoLog.debug("DUFetchAction", "[request] parsed headers: " + headersMap)
                // Both flags default to false when the config leaves them out.
                val debounce: Boolean = evalBoolean(instance.get("debounce"), p1, p2, false)
                val guestMode: Boolean = evalBoolean(instance.get("guestMode"), p1, p2, false)
                if (guestMode) {
                    // Guest mode overwrites any guest-mode header taken from the config.
                    headersMap.put("guest-mode", "1")
                }
                // needAuth defaults to true. When it is true, an existing force-auth header is set
                // to "1" and none is added. When it is false, force-auth is always "0". For
                // example, headers {"force-auth":"0"} with needAuth true send "1".
                if (evalBoolean(instance.get("needAuth"), p1, p2, true)) {
                    if (headersMap.containsKey("force-auth")) {
                        headersMap.put("force-auth", "1")
                    }
                } else {
                    headersMap.put("force-auth", "0")
                }
                val onSuccess: com.google.gson.JsonArray? = evalJson(instance.get("onSuccess"), p1, p2)
                val onFail: com.google.gson.JsonArray? = evalJson(instance.get("onFail"), p1, p2)
                // The entry is built even when both arrays are null, and the callback receives it
                // whether or not debouncing is on.
                val pair: ListenerAction.ListenerEntry = ListenerAction.ListenerEntry(onSuccess, onFail)
                if (debounce) {
                    // queue this request's callbacks under its path
                    var cacheResultMap = listeners.get(path)
                    // The first debounced request for a path creates the list. Later requests
                    // append to it.
                    if (cacheResultMap == null) {
                        cacheResultMap = CopyOnWriteArrayList()
                    }
                    cacheResultMap.add(pair)
                    listeners.put(path, cacheResultMap)
                    // The list was just added to, so first() here cannot fail on an empty list.
                    val stringBuilder2 = "[debounce request] enqueue resultMap path: " + path + ", pairList size: " + listeners.get(path)?.size + ", pair: " + listeners.get(path)?.first() + ", data: " + requestDataRef.element
                    DynamoLog.debug("DUFetchAction", stringBuilder2)
                }
                WrapperRegistry.getWrapper(p1.accessKey)
                // The callback receives the debounce flag, path and entry, which lets it find the
                // list queued under this path.
                val callback = DebouncedFetchCallback(p2, debounce, path, pair, requestDataRef, p3, p1, onSuccess, onFail, jsonDataRef)
                // The body sent is whatever requestDataRef holds at this point, so it is the
                // transformed JSON when parsing succeeded.
                DynamicNetworkFetcher.INSTANCE.fetch(p1.context, path, headersMap, requestDataRef.element, callback)
            }
        }
    }
}
