/*
 * Builds one Retrofit instance per subclass object, using the app's OkHttp client, the country API
 * endpoint, result-aware call adapters and three response converters. Gson is set up leniently
 * with a custom deserializer for Result. The Rx adapter is layered on the result adapter, so Rx
 * calls share its executor and listener.
 */
package com.dalveren.sz.szhttp;

import com.ixtefen.oktcp.internal.CompositeLoader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalveren.sz.networkmonitor.mng.AppExecutor;
import com.dalveren.sz.networkmonitor.mng.MonitorClient;
import com.dalveren.sz.networkmonitor.util.CountryApiConfig;
import com.dalveren.sz.szhttp.adapter.ResultCallAdapterFactory;
import com.dalveren.sz.szhttp.adapter.ResultJsonDeserializer;
import com.dalveren.sz.szhttp.adapter.protobuf.ProtobufConverterFactory;
import com.dalveren.sz.szhttp.adapter.rx2.RxCallAdapterFactory;
import com.dalveren.sz.szhttp.adapter.wire.WireConverterFactory;
import com.dalveren.sz.szhttp.dto.Result;
import com.squareup.wire.Wire;

import java.util.concurrent.ThreadPoolExecutor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 继承这个类的都可以拿到经过配置的{@linkplain BaseHttpService#retrofit retrofit}.
 */
public abstract class BaseHttpService {
  public final Retrofit retrofit;
    public BaseHttpService() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Result.class, new ResultJsonDeserializer());
        // Lenient parsing accepts malformed JSON, such as unquoted names, instead of failing.
        builder.setLenient();
        Gson gson = builder.create();

        AppExecutor appExecutor = new AppExecutor();
        // This cast throws ClassCastException during construction unless the concrete subclass is
        // a MonitorClient.
        MonitorClient monitorClient = (MonitorClient) this;
        // The monitor client's response listener (a shrunk lambda holder's kind 10 in the build this
        // came from; the listener has no methods).
        ResponseMarker.Listener taskCallback = new ResponseMarker.Listener() {
        };
        ResultCallAdapterFactory resultCallAdapterFactory = new ResultCallAdapterFactory(appExecutor, taskCallback);

        Retrofit.Builder builder2 = new Retrofit.Builder();
        builder2.baseUrl(CountryApiConfig.mmsEndpoint);
        builder2.client(CompositeLoader.getHttpClient());
        // Retrofit picks the first call adapter factory that accepts a return type, so this one is
        // tried before the Rx factory added below.
        builder2.addCallAdapterFactory(resultCallAdapterFactory);

        ThreadPoolExecutor executor = androidx.appcompat.a_2.n();
        io.reactivex.Scheduler scheduler2 = io.reactivex.schedulers.Schedulers.single();
        // Rx callbacks run on the thread pool returned above.
        io.reactivex.Scheduler callbackExecutor = io.reactivex.schedulers.Schedulers.from(executor);
        RxCallAdapterFactory rxCallAdapterFactory = new RxCallAdapterFactory(resultCallAdapterFactory, callbackExecutor);
        builder2.addCallAdapterFactory(rxCallAdapterFactory);

        Class[] extensions = new Class[0];
        Wire wire = new Wire(extensions);
        WireConverterFactory wireConverterFactory = new WireConverterFactory(wire);
        // Converters are tried in the order added: Wire, then protobuf, then Gson; Gson stays last
        // because it accepts any type and would otherwise shadow the binary converters.
        builder2.addConverterFactory(wireConverterFactory);
        ProtobufConverterFactory protobufConverterFactory = new ProtobufConverterFactory();
        builder2.addConverterFactory(protobufConverterFactory);

        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(gson);
        builder2.addConverterFactory(gsonConverterFactory);

        final Retrofit retrofit = builder2.build();

        this.retrofit = retrofit;
    }
}
