package com.dalveren.leego.adapter.http.impl;

import com.dalveren.leego.adapter.http.IHttpAdapter;

/**
 * The engine's own HTTP adapter, which DREInit registers outside safe mode.
 */
public class DefaultHttpAdapter implements IHttpAdapter {
}
