package com.dalveren.leego.renderv3.dataparser.concrete;

import android.content.Context;
import android.view.View;

import com.dalveren.leego.renderv3.core.adapter.GroupBasicAdapter;

import java.util.Map;

/**
 * The engine's adapter over cards parsed from plain JSON.
 */
public class PojoGroupBasicAdapter extends GroupBasicAdapter {

    public PojoGroupBasicAdapter(Context context, Map<String, Class<? extends View>> viewTypes) {
        super(context, viewTypes);
    }
}
