package com.dalveren.leego.adapter.http;

/**
 * The HTTP adapter a host hands the engine through DREConfig.Builder.setHttpAdapter. The engine
 * keeps it in the config; nothing in this tree sends requests through it (DRENetWorkModule uses
 * its own OkHttp client).
 */
public interface IHttpAdapter {
}
