package com.ixbevo.network.gateway.interceptor.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.util.Base64;

import com.ixbevo.network.gateway.api.GatewayConfig;
import com.ixbevo.network.gateway.api.GatewayManager;
import com.ixbevo.network.gateway.api.InterceptType;
import com.ixbevo.network.gateway.api.KeyValueStore;
import com.ixbevo.network.gateway.environment.model.GatewayEnvironment;
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor;
import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.internal.ResponseBody2;
import com.ixbevo.network.gateway.manager.bodyencrypt.ccms.BodyEncryptCcmsConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.adapter.rxjava2.GatewayRequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BodyEncryptInternalInterceptorTest {

    private static final String PATH = "/test/v1/body_encrypt";
    private static final String BODY = "{\"data\":{}}";

    /** The server side: reads each body with the key and the nonce its headers carry, answers under them. */
    @Test
    public void eachRequestGoesUnderItsOwnNonceAndItsAnswerIsReadWithIt() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair rsa = generator.generateKeyPair();
        GatewayConfig.Builder config = new GatewayConfig.Builder();
        config.context = RuntimeEnvironment.getApplication();
        config.keyValueStore = new KeyValueStore() {
            @Override public boolean isEnabled() { return true; }
            @Override public int getInt() { return 0; }
            @Override public String getString(String key, String defaultValue) { return defaultValue; }
            @Override public boolean getBoolean(String key, boolean defaultValue) { return defaultValue; }
        };
        GatewayManager.getInstance().setGlobalConfig(new GatewayConfig(config));
        GatewayEnvironment.Builder environment = new GatewayEnvironment.Builder();
        environment.messageMap = new TreeMap<>();
        environment.messageMap.put(1, Base64.encodeToString(rsa.getPublic().getEncoded(), Base64.NO_WRAP));
        GatewayManager.getInstance().environment.currentEnvironment = new GatewayEnvironment(environment);
        BodyEncryptCcmsConfig.INSTANCE.getWhitelistPaths().add(PATH);

        List<String> nonces = new ArrayList<>();
        List<String> bodies = new ArrayList<>();
        GatewayInterceptor server = chain -> {
            RequestConfig sent = chain.request;
            NetworkResponse.Builder answer = new NetworkResponse.Builder();
            try {
                Cipher rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                rsaCipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
                SecretKey key = new SecretKeySpec(rsaCipher.doFinal(
                        Base64.decode(sent.getHeader("X-Encrypt-Key").substring(3), Base64.NO_WRAP)), "AES");
                byte[] nonce = Base64.decode(sent.getHeader("X-Encrypt-Nonce"), Base64.NO_WRAP);
                nonces.add(sent.getHeader("X-Encrypt-Nonce"));
                bodies.add(AesGcmUtil.decryptAesGcm(key, nonce, (byte[]) sent.body.a));
                Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
                gcm.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
                answer.body = new ResponseBody2(gcm.doFinal("{\"ok\":true}".getBytes(StandardCharsets.UTF_8)),
                        "application/json", StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IOException(e);
            }
            answer.statusCode = 200;
            answer.putHeader("X-Encrypt-Version-Resp", sent.getHeader("X-Encrypt-Version"));
            return answer.build();
        };

        send(server);
        NetworkResponse second = send(server);

        assertNotEquals(nonces.get(0), nonces.get(1));
        assertEquals(Arrays.asList(BODY, BODY), bodies);
        assertEquals("{\"ok\":true}", new String(second.body.bytes, StandardCharsets.UTF_8));
    }

    private static NetworkResponse send(GatewayInterceptor server) {
        RequestConfig.Builder builder = new RequestConfig.Builder((com.ixbevo.network.gateway.manager.GatewayConfig) null);
        builder.url = "https://api.gw.test" + PATH;
        builder.baseUrl = PATH;
        builder.interceptorType = InterceptType.GATEWAY_V2_API;
        builder.body = new GatewayRequestBody(BODY.getBytes(StandardCharsets.UTF_8), "application/json");
        builder.fallbackBody = new GatewayRequestBody(BODY.getBytes(StandardCharsets.UTF_8), "application/json");
        RequestConfig request = builder.build();
        return BodyEncryptInternalInterceptor.proceedWithEncryption(
                request, new RealNetworkInterceptorChain(Collections.singletonList(server), 0, request), true);
    }
}
