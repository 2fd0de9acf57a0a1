package com.dalveren.sz.szhttp.adapter.wire;

import static org.junit.Assert.assertEquals;

import com.dalveren.sz.szhttp.ResponseMarker;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

public class WireHttpCallTest {

    interface Api {
        @GET("greeting")
        Call<ResponseBody> greeting();
    }

    /** A clone of a call that already ran, as a retry makes, sends its own request. */
    @Test
    public void aCloneOfACallThatRanRunsAgain() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("hello", MediaType.get("text/plain"))).build()).build();
        Api api = new Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client).build().create(Api.class);
        ResponseMarker tracker = new ResponseMarker() {
            @Override public void requestEnqueue(Request request) { }
            @Override public void responseValidate() { }
            @Override public void error(int responseCode, int errorCode, String errorMessage) { }
        };
        WireHttpCall<ResponseBody> call = new WireHttpCall<>(Runnable::run, api.greeting(), tracker);

        assertEquals("hello", call.execute().string());
        assertEquals("hello", call.clone().execute().string());
    }
}
