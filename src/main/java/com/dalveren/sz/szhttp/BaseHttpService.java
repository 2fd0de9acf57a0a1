package com.dalveren.sz.szhttp;

import androidx.camera.camera2.internal.y2;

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

import retrofit2.e0;

/**
 * 继承这个类的都可以拿到经过配置的{@linkplain BaseHttpService#retrofit retrofit}.
 */
public abstract class BaseHttpService {
  public final e0 retrofit;
    public BaseHttpService() {
        GsonBuilder builder = new GsonBuilder();
        // Result bodies go through ResultJsonDeserializer instead of Gson's default mapping.
        builder.registerTypeAdapter(Result.class, new ResultJsonDeserializer());
        builder.m = true;
        Gson gson = builder.create();

        AppExecutor appExecutor = new AppExecutor();
        // Every subclass must also be a MonitorClient; any other subclass throws
        // ClassCastException during construction.
        MonitorClient monitorClient = (MonitorClient) this;
        y2 taskCallback = new y2(monitorClient, 10);
        ResultCallAdapterFactory resultCallAdapterFactory = new ResultCallAdapterFactory(appExecutor, taskCallback);

        e0.b_2 builder2 = new e0.b_2();
        builder2.a(CountryApiConfig.mmsEndpoint);
        builder2.c(CompositeLoader.getClient());
        // Retrofit consults call adapter factories in the order they are added, so the result
        // factory is asked before the Rx factory that wraps it.
        builder2.e.add(resultCallAdapterFactory);

        ThreadPoolExecutor executor = androidx.appcompat.a_2.n();
        io.reactivex.j scheduler2 = io.reactivex.schedulers.a_2.a;
        io.reactivex.internal.schedulers.c callbackExecutor = new io.reactivex.internal.schedulers.c(executor);
        RxCallAdapterFactory rxCallAdapterFactory = new RxCallAdapterFactory(resultCallAdapterFactory, callbackExecutor);
        builder2.e.add(rxCallAdapterFactory);

        Class[] extensions = new Class[0];
        Wire wire = new Wire(extensions);
        WireConverterFactory wireConverterFactory = new WireConverterFactory(wire);
        // Converters are tried in the order added: Wire, then protobuf, then Gson. Gson accepts
        // any type, so it has to stay last.
        builder2.d.add(wireConverterFactory);
        ProtobufConverterFactory protobufConverterFactory = new ProtobufConverterFactory();
        builder2.d.add(protobufConverterFactory);

        retrofit2.converter.gson.a_2 gsonConverterFactory = new retrofit2.converter.gson.a_2(gson);
        builder2.d.add(gsonConverterFactory);

        final e0 retrofit = builder2.b();

        this.retrofit = retrofit;
    }
}
