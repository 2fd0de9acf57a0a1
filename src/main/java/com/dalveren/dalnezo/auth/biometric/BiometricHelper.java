/*
 * Reports device biometric support and decides whether biometrics are opened for the current user,
 * through one shared instance. Type and availability both come from the BiometricController
 * delegate after ensureInit. checkBiometricOpened combines availability with the stored key for
 * the user id and replies through the given callback, calling syncBiometricClosedState on the
 * manager in every not-opened or error outcome. BiometricAuthFlow uses the user id, the biometric
 * type and the biometricCore, whose api later carries the remote verify request.
 */
package com.dalveren.dalnezo.auth.biometric;

import android.os.Build;

import androidx.annotation.NonNull;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.biometric.core.BiometricManager;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricController;
import com.dalveren.dalnezo.auth.biometric.model.bean.IsOpenedResult;
import com.dalveren.dalnezo.auth.biometric.model.type.BiometricErrorCode;
import com.dalveren.dalnezo.auth.biometric.model.type.BiometricType;
import com.dalveren.dalnezo.auth.common.util.BiometricKeyUtil;
import com.dalveren.dalnezo.auth.common.util.SignatureUtil;
import com.ixbevo.basesdk.DalneZo;

import java.security.InvalidKeyException;

public final class BiometricHelper {

    /**
     * Shared with BiometricVerifier, which takes its api for the remote request; this class only
     * uses its closed-state sync.
     */
    public final BiometricManager biometricCore = new BiometricManager();

    public ICallback callback;

    /**
     * Holder idiom: INSTANCE is created on the first call to getInstance, and class loading makes
     * that creation happen once.
     */
    public static final class SingletonHolder {
        public static final BiometricHelper INSTANCE = new BiometricHelper();
    }

    public static BiometricHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取当前设备生物识别类型
     *
     * @return {@link BiometricType}
     * @see #getBiometricErrorCode()
     */
    @BiometricType
    public static int getBiometricType() {
        BiometricController controller = BiometricController.getInstance();
        controller.ensureInit();
        // As the logs state, 0 means unsupported, 1 fingerprint and 2 other biometrics; any other
        // value is returned without a log line.
        int type = controller.delegate.getType();
        if (type == 0) {
            Logger2.v(4, "biometric_get_type", "生物识别 - 获取设备支持的生物识别类型：不支持");
        } else if (type == 1) {
            Logger2.v(4, "biometric_get_type", "生物识别 - 获取设备支持的生物识别类型：指纹识别");
        } else if (type == 2) {
            Logger2.v(4, "biometric_get_type", "生物识别 - 获取设备支持的生物识别类型：生物识别");
        }
        return type;
    }

    public static String getUserId() {
        // The module key serves as the user id: it is the value passed to the key and signature
        // utilities, and BiometricAuthFlow rejects it when empty.
        return DalneZo.Companion.getModuleX().key();
    }

    /**
     * 获取当前设备生物识别状态
     *
     * @return {@link BiometricErrorCode}
     * @see #getBiometricType()
     */
    @BiometricErrorCode
    public static int getBiometricErrorCode() {
        BiometricController controller = BiometricController.getInstance();
        controller.ensureInit();
        int errorCode = controller.delegate.getAvailability();
        // 0 means available and is returned as is; 90003 and 90005 pass through unchanged, and any
        // unlisted non-zero value becomes 90000.
        if (errorCode != 0) {
            switch (errorCode) {
                case 90003:
                    Logger2.v(5, "biometric_open", "生物识别 - 开通生物识别：未开通，硬件或系统不支持");
                    return 90003;
                case 90004:
                    Logger2.v(5, "biometric_open", "生物识别 - 开通生物识别：未开通，硬件或系统不可用");
                    return 90003;
                case 90005:
                    Logger2.v(5, "biometric_open", "生物识别 - 开通生物识别：未开通，硬件或系统未开通");
                    return 90005;
                default:
                    Logger2.v(5, "biometric_is_open", "生物识别 - 是否已开通：未开通，未知错误");
                    return 90000;
            }
        }
        return 0;
    }

    /**
     * 查询本地是否已开通生物识别
     * 未保存 key 时返回未开通；设备不满足条件或生物信息已变更时以错误返回
     *
     * @param callback 查询结果回调
     */
    public final void checkBiometricOpened(@NonNull ICallback<IsOpenedResult> callback) {
        BiometricController controller = BiometricController.getInstance();
        controller.ensureInit();
        int errorCode = controller.delegate.getAvailability();

        if (errorCode == 0) {
            // Below API 23 the key checks are skipped, so a device with availability 0 is reported
            // as opened without looking at any key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String uId = getUserId();
                try {
                    // 1. check key
                    if (BiometricKeyUtil.getPrivateKey(uId) == null) {
                        Logger2.v(5, "biometric_system", "生物识别 - 是否已开通：private key is null");
                        Logger2.v(5, "biometric_system", "生物识别 - 本地未开通.");
                        biometricCore.syncBiometricClosedState();

                        IsOpenedResult isOpenedResult = new IsOpenedResult();
                        isOpenedResult.isOpened = false;
                        callback.onSuccess(isOpenedResult);
                        return;
                    }

                    // 2. test
                    SignatureUtil.createSignature(uId);

                } catch (InvalidKeyException e) {
                    Logger2.v(5, "biometric_system", "生物识别 - 是否已开通：生物信息已变更");
                    // Deleting the key means the next check finds none and reports not opened
                    // instead of returning 90006 again.
                    BiometricKeyUtil.deleteBiometricKey(uId);

                    biometricCore.syncBiometricClosedState();
                    callback.onError(90006, 90006, "biometric info is changed", "biometric info is changed");
                    return;

                }
            }
            Logger2.v(4, "biometric_is_open", "生物识别 - 是否已开通：本地可以使用生物识别");

            IsOpenedResult isOpenedResult = new IsOpenedResult();
            isOpenedResult.isOpened = true;
            callback.onSuccess(isOpenedResult);

        } else {
            // 设备不满足生物识别条件：同步关闭状态后返回错误
            if (errorCode == 90003) {
                Logger2.v(4, "biometric_is_open", "生物识别 - 是否已开通：未开通，硬件或系统不支持");
                biometricCore.syncBiometricClosedState();
                callback.onError(90003, 90003, "biometric no hardware", "biometric no hardware");

            } else if (errorCode == 90004) {
                Logger2.v(4, "biometric_is_open", "生物识别 - 是否已开通：未开通，硬件或系统不可用");
                biometricCore.syncBiometricClosedState();
                // Unavailable hardware keeps 90003 as the code and carries 90004 only as the
                // subCode.
                callback.onError(90003, 90004, "biometric hardware unavailable", "biometric hardware unavailable");

            } else if (errorCode == 90005) {
                Logger2.v(4, "biometric_is_open", "生物识别 - 是否已开通：未开通，硬件或系统未开通");
                biometricCore.syncBiometricClosedState();
                callback.onError(90005, 90005, "biometric none enrolled", "biometric none enrolled");

            } else {
                Logger2.v(5, "biometric_is_open", "生物识别 - 是否已开通：未开通，未知错误");
                biometricCore.syncBiometricClosedState();
                callback.onError(90000, 90000, "biometric unknown error", "biometric unknown error");
            }
        }
    }
}
