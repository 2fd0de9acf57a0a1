package com.dalveren.iv.model;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.iv.utils.network.RetrofitHolder;
import com.dalveren.react.testing.ShadowMMKV;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The model download provider, started by InitialProvider on its authority's first use: it asks the server for each
 * IV SDK's matched algorithms (the requests are taken here; the server is not reached).
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ModelDownloadProviderTest {

    @Test
    public void startedProviderAsksTheServerForEachIvSdksMatchedAlgorithms() throws Exception {
        Device device = new Device();
        device.launch();
        LinkedBlockingQueue<String> asked = new LinkedBlockingQueue<>();
        RetrofitHolder.INSTANCE.setHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            Buffer body = new Buffer();
            request.body().writeTo(body);
            asked.add(request.url().encodedPath() + " " + body.readUtf8());
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(503).message("test")
                    .body(ResponseBody.create("", MediaType.get("application/json"))).build();
        }).build());

        assertThat(device.step("query content://com.beeasy.toppay.modeldownloadprovider/models"), containsString("no cursor"));
        String first = asked.poll(10, TimeUnit.SECONDS);
        String second = asked.poll(10, TimeUnit.SECONDS);
        String both = first + "\n" + second;
        assertEquals("/api/v1/algorithm/get_matched_algorithm_infos", first.substring(0, first.indexOf(' ')));
        assertTrue(both, both.contains("\"algorithm_ability_list\":[\"alc_config_version.json\"],\"device_info\":{\"sdk_version\":\"12.4.0\""));
        assertTrue(both, both.contains("\"algorithm_ability_list\":[\"icac_config_version.json\"],\"device_info\":{\"sdk_version\":\"9.1.0\""));
    }
}
