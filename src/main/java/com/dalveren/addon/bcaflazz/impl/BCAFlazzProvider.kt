/*
 * Runs BCA card commands by mapping each BcaCall subtype to one JNI function and turning its
 * native result into a BcaFlazzResponse. process hands the command to a worker via
 * ThreadPoolRunner, and dispatchCommand picks the branch, calls native code inside runCatching and
 * passes the result to the command's callback. An errorCode of 0 marks success. Any other code, or
 * any exception thrown by native code, becomes an error response. Native libraries are loaded
 * through SoLoader2 when the class initializes, and subclasses supply sendAPDU.
 */
package com.dalveren.addon.bcaflazz.impl

import androidx.annotation.Keep
import com.google.gson.Gson
import com.dalveren.addon.bcaflazz.BcaFlazzHandler
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.bcaflazz.proto.BcaMessage
import com.dalveren.addon.bcaflazz.proto.NativeBalanceResponse
import com.dalveren.addon.bcaflazz.proto.NativeConfigResponse
import com.dalveren.addon.bcaflazz.proto.NativeResponse
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sdk.modules.app.soloader.SoLoader2

/**
 * Subclasses only have to supply sendAPDU. Command routing, native calls and result mapping all
 * live here.
 */
abstract class BCAFlazzProvider : BcaFlazzHandler {
    private val gson = Gson()

    companion object {
        // Runs the native call matching the command and reports the result to its callback.
        fun dispatchCommand(command: BcaCall<*, *>, service: BCAFlazzProvider) {
            // A command type with no branch here gets no callback at all. Every branch follows the
            // same shape: call native code in runCatching, map the result, turn a thrown exception
            // into an error response carrying its message, then notify the callback if one is set.
            when (command) {
                is BcaCall.VersionCall -> {
                    runCatching {
                        val data = service.nativeGetBCAVersionDll()
                        // Only a code of 0 lets the native response string be used as the version.
                        if (data.errorCode == 0) {
                            BcaFlazzResponse(
                                0,
                                BcaCall.VersionCall.VersionResponse(
                                    version = data.response,
                                ),
                                "",
                            )
                        } else {
                            // On failure this branch keeps only the error code. The config and
                            // balance branches also keep the native text as data.
                            BcaFlazzResponse.create(errorCode = data.errorCode)
                        }
                    }.getOrElse {
                        BcaFlazzResponse.create(it.message ?: "")
                    }.run {
                        command.callback?.onMessage(this)
                    }
                }
                is BcaCall.ConfigCall -> {
                    runCatching {
                        val data = service.nativeGetBCAConfig()
                        // On success, response becomes the version and config is copied as is. For
                        // example, code 0 with config text C yields a ConfigResponse holding C.
                        if (data.errorCode == 0) {
                            BcaFlazzResponse(
                                0,
                                BcaCall.ConfigCall.ConfigResponse(
                                    version = data.response,
                                    config = data.config,
                                ),
                                "",
                            )
                        } else {
                            BcaFlazzResponse.create(errorCode = data.errorCode, data = data.response)
                        }
                    }.getOrElse {
                        BcaFlazzResponse.create(it.message ?: "")
                    }.run {
                        command.callback?.onMessage(this)
                    }
                }
                is BcaCall.ConfigRequest -> {
                    runCatching {
                        // The request's config string is the only native argument. toBridgeResult
                        // then decides between success and error by the returned code.
                        service.nativeSetBCAConfig(command.request.config).toBridgeResult()
                    }.getOrElse {
                        BcaFlazzResponse.create(it.message ?: "")
                    }.run {
                        command.callback?.onMessage(this)
                    }
                }
                is BcaCall.NoopCall -> {
                    runCatching {
                        // NoopCall carries no input and only triggers the card eligibility check.
                        service.nativeIsBCACardEligible().toBridgeResult()
                    }.getOrElse {
                        BcaFlazzResponse.create(it.message ?: "")
                    }.run {
                        command.callback?.onMessage(this)
                    }
                }
                is BcaCall.BalanceCall -> {
                    runCatching {
                        val data = service.nativeGetBCACardBalance()
                        // On success, response maps to version, cardNo to accessCardNumber and
                        // balance to balance. For example, code 0 with a balance of 5000 yields a
                        // BalanceResponse whose balance is 5000.
                        if (data.errorCode == 0) {
                            BcaFlazzResponse(
                                0,
                                BcaCall.BalanceCall.BalanceResponse(
                                    version = data.response,
                                    accessCardNumber = data.cardNo,
                                    balance = data.balance,
                                ),
                                "",
                            )
                        } else {
                            BcaFlazzResponse.create(errorCode = data.errorCode, data = data.response)
                        }
                    }.getOrElse {
                        BcaFlazzResponse.create(it.message ?: "")
                    }.run {
                        command.callback?.onMessage(this)
                    }
                }
                is BcaCall.AccessTokenRequest -> {
                    runCatching {
                        // Three string fields of the request go to the first session step. The
                        // generic result is mapped by toBridgeResult.
                        service.nativeCreateBCADataSession1(command.request.transactionID, command.request.accessTokenData, command.request.currDateTime).toBridgeResult()
                    }.getOrElse {
                        BcaFlazzResponse.create(it.message ?: "")
                    }.run {
                        command.callback?.onMessage(this)
                    }
                }
                is BcaCall.HostDataRequest -> {
                    runCatching {
                        // Only hostData is forwarded, for the second session step.
                        service.nativeCreateBCADataSession2(command.request.hostData).toBridgeResult()
                    }.getOrElse {
                        BcaFlazzResponse.create(it.message ?: "")
                    }.run {
                        command.callback?.onMessage(this)
                    }
                }
                is BcaCall.PaymentRequest -> {
                    runCatching {
                        // Six request fields go to the first top-up step, ending with amount as a
                        // Long.
                        service.nativeTopUpBCA1(command.request.transactionID, command.request.accessTokenData, command.request.accessCardNumber, command.request.accessCode, command.request.currDateTime, command.request.amount).toBridgeResult()
                    }.getOrElse {
                        BcaFlazzResponse.create(it.message ?: "")
                    }.run {
                        command.callback?.onMessage(this)
                    }
                }
                is BcaCall.HostRequest -> {
                    runCatching {
                        // The second top-up step receives only the request's hostData.
                        service.nativeTopUpBCA2(command.request.hostData).toBridgeResult()
                    }.getOrElse {
                        BcaFlazzResponse.create(it.message ?: "")
                    }.run {
                        command.callback?.onMessage(this)
                    }
                }
                is BcaCall.TransactionCall -> {
                    runCatching {
                        // Two request fields go to the reversal call, and the generic result is
                        // mapped as in the other simple branches.
                        service.nativeReverseBCAData(command.request.transactionID, command.request.accessTokenData).toBridgeResult()
                    }.getOrElse {
                        BcaFlazzResponse.create(it.message ?: "")
                    }.run {
                        command.callback?.onMessage(this)
                    }
                }
                is BcaCall.EmptyCall -> {
                    runCatching {
                        // EmptyCall needs no input and reads the last top-up record.
                        service.nativeGetLastBCATopUp().toBridgeResult()
                    }.getOrElse {
                        BcaFlazzResponse.create(it.message ?: "")
                    }.run {
                        command.callback?.onMessage(this)
                    }
                }
                is BcaCall.TokenStatusRequest -> {
                    runCatching {
                        // The card info call receives two fields of the request, and its result
                        // goes through toBridgeResult.
                        service.nativeGetBCADataCardInfo(command.request.transactionID, command.request.accessTokenData).toBridgeResult()
                    }.getOrElse {
                        BcaFlazzResponse.create(it.message ?: "")
                    }.run {
                        command.callback?.onMessage(this)
                    }
                }
                is BcaCall.DefaultCall -> {
                    runCatching {
                        // DefaultCall takes no input and runs the mutation check.
                        service.nativeBCACheckMutation().toBridgeResult()
                    }.getOrElse {
                        BcaFlazzResponse.create(it.message ?: "")
                    }.run {
                        command.callback?.onMessage(this)
                    }
                }
            }
        }

        // Turns any non-zero code into an error response that keeps the native text as data. Code
        // 0 wraps the text in a plain BcaResponse with code 0. Every branch except version, config
        // and balance depends on this mapping.
        fun NativeResponse.toBridgeResult(): BcaFlazzResponse<BcaCall.BcaResponse> = if (errorCode != 0) {
            BcaFlazzResponse.create(data = response, errorCode = errorCode)
        } else {
            BcaFlazzResponse(0, BcaCall.BcaResponse(response), "")
        }

        // Runs once when the class is initialized, before any instance exists, so the native
        // library can be loaded before any external function is called. If SoLoader2 is not
        // registered with ServiceRouter, nothing is loaded here.
        init {
            ServiceRouter.getService(SoLoader2::class.java)?.init()
        }
    }

    @Throws(com.google.gson.JsonSyntaxException::class)
    override fun <T : BcaMessage, U : BcaMessage> process(command: BcaCall<T, U>) {
        // Dispatch runs inside ThreadPoolRunner.runOnWorker. The callback therefore fires on the
        // runner's thread, and failures inside native calls reach the caller only as error
        // responses.
        ThreadPoolRunner.runOnWorker {
            dispatchCommand(command, this)
        }
    }

    /**
     * Each external function is provided by the loaded native library. It returns an error code
     * and response text, with the config and balance variants also carrying config or card fields.
     */
    private external fun nativeGetBCAVersionDll(): NativeResponse

    private external fun nativeGetBCAConfig(): NativeConfigResponse

    private external fun nativeIsBCACardEligible(): NativeResponse

    private external fun nativeGetBCACardBalance(): NativeBalanceResponse

    private external fun nativeSetBCAConfig(configData: String): NativeResponse

    private external fun nativeBCACheckMutation(): NativeResponse

    private external fun nativeCreateBCADataSession1(transactionID: String, accessTokenData: String, currDateTime: String): NativeResponse

    private external fun nativeCreateBCADataSession2(hostData: String): NativeResponse

    private external fun nativeGetBCADataCardInfo(tokenData: String, transactionID: String): NativeResponse

    private external fun nativeReverseBCAData(hostData: String, transactionID: String): NativeResponse

    private external fun nativeGetLastBCATopUp(): NativeResponse

    private external fun nativeTopUpBCA1(accessTokenData: String, transactionID: String, accessCardNumber: String, accessCode: String, currDateTime: String, amount: Long): NativeResponse

    private external fun nativeTopUpBCA2(configData: String): NativeResponse

    @Keep
    abstract fun sendAPDU(command: String?): String
}
