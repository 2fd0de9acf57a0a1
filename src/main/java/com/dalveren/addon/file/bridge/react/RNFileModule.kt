/*
 * Exposes file operations to React Native JavaScript under the module name NAME. Each @ReactMethod
 * parses its JSON string with JsonConfig.GSON into a request type and checks the required fields.
 * It then passes them to the FileBridge with a callback that owns the caller's promise. open goes
 * to truncateFile, read to seekFile, readLine to readFile, write to writeFile and close to
 * openFile. A missing field, a provider success and a provider failure all end in the promise
 * being resolved with an ApiResult.
 */
package com.dalveren.addon.file.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.file.FileBridge
import com.dalveren.addon.file.proto.FileCloseRequest
import com.dalveren.addon.file.proto.FileOpenRequest
import com.dalveren.addon.file.proto.FileOpenResponse
import com.dalveren.addon.file.proto.FileReadLineRequest
import com.dalveren.addon.file.proto.FileReadRequest
import com.dalveren.addon.file.proto.FileReadResponse
import com.dalveren.addon.file.proto.FileResponse
import com.dalveren.addon.file.proto.FileWriteRequest
import com.dalveren.addon.file.proto.OpenResultCallback
import com.dalveren.addon.file.proto.ResultCallback
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

/**
 * The annotation and getName both read NAME, so the registered name and the reported name stay the
 * same.
 */
@ReactModule(name = RNFileModule.NAME)
class RNFileModule(context: ReactApplicationContext, private val mProvider: FileBridge) :
  ReactContextBaseJavaModule(context) {

  override fun getName(): String = NAME

  @ReactMethod
  fun open(request: String?, promise: Promise) {
    // with makes the parsed request the receiver, and because with is inline, the return below
    // leaves open itself.
    with (JsonConfig.GSON.fromJson(request, FileOpenRequest::class.java)) {
      // If the request, fileName or accessMode is missing, this answers a failure and returns.
      if (this == null || fileName == null || accessMode == null) return refuse(promise, "fileName and accessMode are required")
      // OpenCallback later resolves the promise with the id and path that the provider reports.
      mProvider.truncateFile(fileName, accessMode, OpenCallback(promise))
    }
  }

  @ReactMethod
  fun read(request: String?, promise: Promise) {
    val params = JsonConfig.GSON.fromJson(request, FileReadRequest::class.java)
    // Gson returns null for a null request string. The safe call then makes this return early,
    // answering a failure.
    if (params?.fileId == null || params.length == null) return refuse(promise, "fileId and length are required")
    // ReadCallback wraps the string the provider reports in a FileReadResponse.
    mProvider.seekFile(params.fileId, params.length, ReadCallback(promise))
  }

  @ReactMethod
  fun readLine(request: String?, promise: Promise) {
    val params = JsonConfig.GSON.fromJson(request, FileReadLineRequest::class.java)
    // Only fileId is required here. Without it a failure is answered.
    if (params?.fileId == null) return refuse(promise, "fileId is required")
    // readLine reuses ReadCallback, so it answers in the same FileReadResponse shape as read.
    mProvider.readFile(params.fileId, ReadCallback(promise))
  }

  @ReactMethod
  fun write(request: String?, promise: Promise) {
    val params = JsonConfig.GSON.fromJson(request, FileWriteRequest::class.java)
    // Both fileId and data must be present, or a failure is answered.
    if (params?.fileId == null || params.data == null) return refuse(promise, "fileId and data are required")
    // StatusCallback answers with only the provider's message, wrapped in a FileResponse.
    mProvider.writeFile(params.fileId, params.data, StatusCallback(promise))
  }

  @ReactMethod
  fun close(request: String?, promise: Promise) {
    with (JsonConfig.GSON.fromJson(request, FileCloseRequest::class.java)) {
      // As in open, a null request or a missing fileId is answered by refuse before the provider
      // is called.
      if (this == null || fileId == null) return refuse(promise, "fileId is required")
      // The id goes to openFile, and the outcome comes back through StatusCallback in the same
      // shape as write.
      mProvider.openFile(fileId, StatusCallback(promise))
    }
  }

  /** A request that lacks a required field is answered with a failure, as the callbacks answer theirs. */
  private fun refuse(promise: Promise, message: String) =
    PromiseResolver2<ApiResult<FileResponse>>(promise).resolve(ApiResult.failureWithMessage(message))

  /**
   * Binds one promise to one open call: onSuccess turns the id and path into a FileOpenResponse,
   * and onFailure passes on the provider's code and message unchanged.
   */
  class OpenCallback(promise: Promise) : OpenResultCallback() {

    // Built once from the promise, so every answer from this callback goes to that same promise.
    private val resultCallback = PromiseResolver2<ApiResult<FileOpenResponse>>(promise)

    override fun onSuccess(id: String, pathToFile: String) {
      resultCallback.resolve(ApiResult.successWithData(FileOpenResponse(id, pathToFile)))
    }

    override fun onFailure(errorCode: Int, errorMessage: String) {
      resultCallback.resolve(ApiResult.failureWithCode(errorCode, errorMessage))
    }

  }

  /**
   * Answers read and readLine, turning the reported string into the data of a FileReadResponse.
   */
  class ReadCallback(promise: Promise) : ResultCallback() {

    private val resultCallback = PromiseResolver2<ApiResult<FileReadResponse>>(promise)

    override fun onSuccess(successMessage: String) {
      resultCallback.resolve(ApiResult.successWithData(FileReadResponse(successMessage)))
    }

    override fun onFailure(errorCode: Int, errorMessage: String) {
      resultCallback.resolve(ApiResult.failureWithCode(errorCode, errorMessage))
    }

  }

  /**
   * Answers write and close, for which only a message comes back.
   */
  class StatusCallback(promise: Promise) : ResultCallback() {

    private val resultCallback = PromiseResolver2<ApiResult<FileResponse>>(promise)

    override fun onSuccess(successMessage: String) {
      resultCallback.resolve(ApiResult.successWithData(FileResponse(successMessage)))
    }

    override fun onFailure(errorCode: Int, errorMessage: String) {
      resultCallback.resolve(ApiResult.failureWithCode(errorCode, errorMessage))
    }

  }

  companion object {
    /**
     * JavaScript reaches this module by this name.
     */
    const val NAME = "GAFile"
  }

}
